package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.events.Subscriber;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.DataCollectionDefaultChange;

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
     * instance and use their arguments only in the checkNotNull calls below.
     */
    public static AnalyticsClient getInstance(
            com.google.firebase.FirebaseApp firebaseApp,
            Context context,
            Subscriber subscriber) {

        // Dependency checks
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        // Create the instance just once
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                // Tested again inside the lock so that two threads that both passed the outer test
                // still build only one manager.
                if (instance == null) {

                    // Data collection settings
                    Bundle settings = new Bundle(1);
                    // Only when firebaseApp.isDefaultApp() holds does the manager follow data collection
                    // events and give the SDK a default flag; otherwise settings stays empty.
                    if (firebaseApp.isDefaultApp()) {
                        subscriber.subscribe(
                                DataCollectionDefaultChange.class,
                                Runnable::run,
                                event -> {
                                    boolean enabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
                                    // The subscription is made before the instance exists, so the
                                    // handler looks the instance up when an event arrives, under
                                    // the same class lock that guards its creation.
                                    synchronized (AnalyticsManager.class) {
                                        ((AnalyticsManager) Preconditions.checkNotNull(instance)).measurement.setDataCollectionEnabled(enabled);
                                    }
                                });
                        settings.putBoolean(
                                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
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
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
        this.handlers = new ConcurrentHashMap<>();
    }

    @Override
    public AnalyticsClient.Registration registerHandler(String handlerKey, AnalyticsClient.Listener handler) {
        Preconditions.checkNotNull(handler);
        // Unknown origins and keys that already hold a handler both return null, so a second
        // registration never replaces the first.
        if (!EventRules.isKnownOrigin(handlerKey)) {
            return null;
        }
        if (hasHandler(handlerKey)) {
            return null;
        }

        Object newHandler = null;
        MeasurementApi measurementApi = this.measurement;
        // Only "fiam", "crash" and "clx" get a handler; any other key that passes the origin rule
        // still returns null and stores nothing.
        if ("fiam".equals(handlerKey)) {
            newHandler = new FiamHandler(measurementApi, handler);
        } else if ("crash".equals(handlerKey) || "clx".equals(handlerKey)) {
            newHandler = new CrashHandler(measurementApi, handler);
        }
        if (newHandler != null) {
            this.handlers.put(handlerKey, newHandler);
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
