package analytics;

import android.content.Context;
import android.os.Bundle;

import bus.EventSubscriber;

import com.google.android.gms.common.internal.d_2;

import events.DataCollectionEvent;

import handlers.CrashHandler;
import handlers.EventRules;
import handlers.FiamHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementApi;

import sdk.MeasurementSdk;

/** Encapsulates Analytics functionality, exposing only methods needed by the App. */
public class AnalyticsManager implements AnalyticsClient {

    /**
     * volatile so the double-checked creation below hands other threads a fully built manager,
     * never a partly built one.
     */
    public static volatile AnalyticsClient instance;
    public final MeasurementApi measurement;

    /** ConcurrentHashMap allows us to check for key membership without explicit synchronization. */
    public final Map<String, Object> handlers;

    /**
     * Returns the shared client, building it only on the first call; later calls return the cached
     * instance and use their arguments only in the d_2.i calls below.
     */
    public static AnalyticsClient getInstance(
            com.google.firebase.a_2 firebaseApp,
            Context context,
            EventSubscriber subscriber) {

        // Dependency checks
        d_2.i(firebaseApp);
        d_2.i(context);
        d_2.i(subscriber);
        d_2.i(context.getApplicationContext());

        // Create the instance just once
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                // Tested again inside the lock so that two threads that both passed the outer test
                // still build only one manager.
                if (instance == null) {

                    // Data collection settings
                    Bundle settings = new Bundle(1);
                    // Only when firebaseApp.r() holds does the manager follow data collection
                    // events and give the SDK a default flag; otherwise settings stays empty.
                    if (firebaseApp.r()) {
                        subscriber.subscribe(
                                DataCollectionEvent.class,
                                Runnable::run,
                                event -> {
                                    boolean enabled = ((DataCollectionEvent) event.getPayload()).enabled;
                                    // The subscription is made before the instance exists, so the
                                    // handler looks the instance up when an event arrives, under
                                    // the same class lock that guards its creation.
                                    synchronized (AnalyticsManager.class) {
                                        ((AnalyticsManager) d_2.i(instance)).measurement.setDataCollectionEnabled(enabled);
                                    }
                                });
                        settings.putBoolean(
                                "dataCollectionDefaultEnabled", firebaseApp.q());
                    }

                    // Cache the instance
                    instance = new AnalyticsManager(
                            MeasurementSdk.getInstance(context, null, null, null, settings).getApi());
                }
            }
        }

        return instance;
    }

    public AnalyticsManager(MeasurementApi measurement) {
        d_2.i(measurement);
        this.measurement = measurement;
        this.handlers = new ConcurrentHashMap<>();
    }

    @Override
    public AnalyticsClient.Registration registerHandler(String handlerKey, AnalyticsClient.Listener handler) {
        d_2.i(handler);
        // Unknown origins and keys that already hold a handler both return null, so a second
        // registration never replaces the first.
        if (!EventRules.isKnownOrigin(handlerKey)) {
            return null;
        }
        if (hasHandler(handlerKey)) {
            return null;
        }

        Object registerHandler = null;
        MeasurementApi analytics = this.measurement;
        // Only "fiam", "crash" and "clx" get a handler; any other key that passes the origin rule
        // still returns null and stores nothing.
        if ("fiam".equals(handlerKey)) {
            registerHandler = new FiamHandler(analytics, handler);
        } else if ("crash".equals(handlerKey) || "clx".equals(handlerKey)) {
            registerHandler = new CrashHandler(analytics, handler);
        }
        if (registerHandler != null) {
            this.handlers.put(handlerKey, registerHandler);
            return new AnalyticsClient.Registration() {};
        }

        return null;
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null bundle becomes an empty one so the checks and preparation below always receive a
        // bundle.
        if (params == null) {
            params = new Bundle();
        }

        // The three checks run in this order and any failure drops the event without notice;
        // params are prepared only after all three pass.
        if (!EventRules.isKnownOrigin(origin)) {
            return;
        }

        // Drop events with an invalid name or parameters.
        if (!EventRules.isValidEvent(name, params)) {
            return;
        }

        if (!EventRules.isAllowedForOrigin(origin, name, params)) {
            return;
        }

        // Prepare the event parameters before logging.
        EventRules.prepareParams(origin, name, params);

        // Log the event.
        this.measurement.logEvent(origin, name, params);
    }

    /** Checks if the handler is currently active. */
    public final boolean hasHandler(String handlerKey) {
        // handlerKey must not be null; an empty key always reports false.
        return !handlerKey.isEmpty()
                && handlers.containsKey(handlerKey)
                && handlers.get(handlerKey) != null;
    }

}
