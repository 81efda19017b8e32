/*
 * Stand-in for the Google measurement SDK, whose service can't be reached here. It keeps the data
 * collection flag (first from the "dataCollectionDefaultEnabled" setting) and, while collection
 * is on, writes each event to the log instead of sending it.
 */
package sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import measurement.MeasurementApi;

public class MeasurementSdk {

    private static MeasurementSdk instance;
    private final MeasurementApi api;

    private MeasurementSdk(boolean enabled) {
        api = new MeasurementApi() {
            private volatile boolean collecting = enabled;

            @Override
            public void setDataCollectionEnabled(boolean enabled) {
                collecting = enabled;
            }

            @Override
            public void logEvent(String origin, String name, Bundle params) {
                if (collecting) {
                    Log.i("MeasurementSdk", origin + " " + name + " " + params);
                }
            }
        };
    }

    public static synchronized MeasurementSdk getInstance(Context context, String appId, String origin,
                                                          String customLabel, Bundle settings) {
        if (instance == null) {
            instance = new MeasurementSdk(settings == null || settings.getBoolean("dataCollectionDefaultEnabled", true));
        }
        return instance;
    }

    public MeasurementApi getApi() {
        return api;
    }
}
