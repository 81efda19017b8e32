package measurement;

import android.os.Bundle;

/** The measurement SDK's entry points that analytics calls. */
public interface MeasurementApi {

    void setDataCollectionEnabled(boolean enabled);

    /**
     * origin names the logging integration, such as "fiam" or "crash".
     */
    void logEvent(String origin, String name, Bundle params);
}
