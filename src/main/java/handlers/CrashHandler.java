/*
 * Pairs a measurement API with an analytics listener for crash reporting. The constructor stores
 * both in public final fields and never changes them.
 */
package handlers;

import analytics.AnalyticsClient;

import measurement.MeasurementApi;

/** The handler registered for crash reporting ("crash", "clx"). */
public class CrashHandler {

    public final MeasurementApi measurement;
    public final AnalyticsClient.Listener listener;

    public CrashHandler(MeasurementApi measurement, AnalyticsClient.Listener listener) {
        this.measurement = measurement;
        this.listener = listener;
    }
}
