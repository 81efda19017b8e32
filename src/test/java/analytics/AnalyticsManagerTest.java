/*
 * Exercises AnalyticsManager against a MeasurementApi that records each call it receives: which
 * origins get a listener handler, which events and parameter bundles pass through or are dropped,
 * and how a data-collection default change reaches the shared instance. The manager and recorder
 * are instance fields, so JUnit builds a fresh pair for each test. The static
 * AnalyticsManager.instance is set and cleared by hand inside the one test that needs it.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Subscriber;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.AppClass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import measurement.MeasurementApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    /** Records what the manager hands on to the measurement SDK. */
    static class RecordingApi implements MeasurementApi {
        /**
         * events and params are filled together, so params at index i belongs to the event at
         * index i; the origin:name strings let one list comparison check both parts.
         */
        final List<String> events = new ArrayList<>();
        final List<Bundle> params = new ArrayList<>();
        /**
         * Stays null until setDataCollectionEnabled is called, so an assertion of FALSE proves the
         * call happened with false rather than that nothing arrived.
         */
        Boolean collecting;

        @Override
        public void setDataCollectionEnabled(boolean enabled) {
            collecting = enabled;
        }

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            events.add(origin + ":" + name);
            this.params.add(params);
        }
    }

    private final RecordingApi api = new RecordingApi();
    /**
     * Built directly over the recorder, so these tests bypass getInstance and the shared static
     * instance.
     */
    private final AnalyticsManager manager = new AnalyticsManager(api);
    /**
     * An anonymous Listener with no overrides; the tests only pass it along and never call it.
     */
    private final AnalyticsClient.Listener listener = new AnalyticsClient.Listener() {};

    @Test
    public void registersOneHandlerForEachOfFiamCrashAndClx() {
        assertNotNull(manager.registerHandler("fiam", listener));
        assertNotNull(manager.registerHandler("crash", listener));
        assertNotNull(manager.registerHandler("clx", listener));
        assertTrue(manager.hasHandler("fiam"));
        // a repeated key, an unknown origin and a known origin without a handler type are refused
        assertNull(manager.registerHandler("fiam", listener));
        assertNull(manager.registerHandler("nope", listener));
        // fcm is accepted as an event origin in the next test, so its refusal here rests on having
        // no handler type rather than on being unknown.
        assertNull(manager.registerHandler("fcm", listener));
        assertFalse(manager.hasHandler("fcm"));
        assertFalse(manager.hasHandler(""));
    }

    @Test
    public void logEventPassesValidEventsOnAndDropsTheRest() {
        Bundle params = new Bundle();
        params.putString("item", "logo");
        manager.logEvent("app", "save_logo", params);
        // A null bundle is expected to arrive at the recorder as an empty Bundle, checked at index
        // 1 below.
        manager.logEvent("app", "opened", null);
        manager.logEvent("unknown", "save_logo", null);
        manager.logEvent("app", "firebase_reserved", null);
        manager.logEvent("app", "", null);
        Bundle reservedKey = new Bundle();
        reservedKey.putString("google_key", "x");
        // A reserved parameter key is expected to drop the whole event, not just that key.
        manager.logEvent("app", "save_logo", reservedKey);
        // campaign events only from messaging and links, exceptions only from crash reporting
        manager.logEvent("crash", "_cmp", null);
        manager.logEvent("app", "_ae", null);
        manager.logEvent("crash", "_ae", null);
        manager.logEvent("fcm", "_cmp", null);

        // Of the eleven calls only these four survive, in call order, so params index 0 is
        // save_logo, 1 is opened and 3 is the fcm campaign event.
        assertEquals(List.of("app:save_logo", "app:opened", "crash:_ae", "fcm:_cmp"), api.events);
        assertEquals("logo", api.params.get(0).getString("item"));
        assertTrue(api.params.get(1).isEmpty());
        // The campaign event from messaging gains a _cis parameter that the caller never set.
        assertEquals("fcm_integration", api.params.get(3).getString("_cis"));
    }

    @Test
    public void dataCollectionEventsReachTheMeasurementOfTheSharedInstance() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class, which the shared instance is
        // expected to be built from.
        assertTrue(context instanceof AppClass);
        FirebaseApp app = FirebaseApp.initializeApp(context,
                new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").build());
        List<EventHandler<DataCollectionDefaultChange>> handlers = new ArrayList<>();
        // Only the overload taking an Executor records its handler; the other two do nothing, so
        // the size check below counts executor subscriptions alone.
        Subscriber subscriber = new Subscriber() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
                handlers.add((EventHandler<DataCollectionDefaultChange>) handler);
            }

            @Override
            public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
            }

            @Override
            public <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
            }
        };
        // Cleared so getInstance has to build and subscribe anew rather than return an instance
        // left by another test.
        AnalyticsManager.instance = null;
        AnalyticsClient client = AnalyticsManager.getInstance(app, context, subscriber);
        assertTrue(client == AnalyticsManager.getInstance(app, context, subscriber));
        // The second getInstance returned the same client and subscribed no further handler, so
        // subscription happens once per shared instance.
        assertEquals(1, handlers.size());

        // The captured handler is expected to reach the measurement through whatever instance is
        // shared when the event fires, so pointing it at the field manager routes the change into
        // the recorder.
        AnalyticsManager.instance = manager;
        handlers.get(0).handle(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(false)));
        assertEquals(Boolean.FALSE, api.collecting);
        // Reset so no later test starts with this test's manager installed.
        AnalyticsManager.instance = null;
    }
}
