package analytics;

import android.os.Bundle;

/** What the app may ask of analytics: handlers for the Firebase origins, and event logging. */
public interface AnalyticsClient {

    /** Handed back for a handler that was registered; null stands for a refused registration. */
    interface Registration {
    }

    /** Receives what a registered handler is told. */
    interface Listener {
    }

    /**
     * A null result means the handler was refused, so callers must check it before use.
     */
    Registration registerHandler(String handlerKey, Listener handler);

    void logEvent(String origin, String name, Bundle params);
}
