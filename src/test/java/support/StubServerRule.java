package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import network.ServiceFactory;

import org.junit.rules.ExternalResource;

import server.StubServer;

/** Runs the stand-in server for a test and points the app at it. */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty(ServiceFactory.SERVER_SETTING, server.baseUrl());
    }

    @Override
    protected void after() {
        stop();
    }

    /** Stops the server; the setting stays, so the app finds nothing there. */
    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds, as answers from other threads come in. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
