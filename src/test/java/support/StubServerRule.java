package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.AppUtils;
import network.ServiceFactory;

import org.junit.rules.ExternalResource;

import server.StubServer;

/**
 * Runs the stand-in server for a test and points the app at it. It also forgets the time of an
 * earlier test's toast, which AppUtils keeps in a static field to throttle toasts.
 */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, so each test gets its own and baseUrl() reports
        // the one in use.
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty(ServiceFactory.SERVER_SETTING, server.baseUrl());
        Field lastToastAt = AppUtils.class.getDeclaredField("lastToastAt");
        lastToastAt.setAccessible(true);
        // This puts the last toast far in the past, halved so that a difference such as now -
        // lastToastAt stays within a long. now - Long.MIN_VALUE would overflow to a negative
        // value.
        lastToastAt.setLong(null, Long.MIN_VALUE / 2);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Stops the server; the setting stays, so the app finds nothing there. */
    public void stop() {
        if (server != null) {
            server.stop();
            // Clearing the field makes a second call, such as after() following an explicit
            // stop(), do nothing.
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds, as answers from other threads come in; its
     * clock moves on with the waiting, so timers and delayed posts fire as they would.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The real sleep gives the server and network threads time to answer before the next
            // round.
            Thread.sleep(20);
        }
    }
}
