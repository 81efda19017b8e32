/*
 * Pairs a measurement API with an analytics listener for in-app messaging. The constructor stores
 * both as given, null included, in public final fields.
 */
package handlers;

import analytics.AnalyticsClient;

import measurement.MeasurementApi;

/** The handler registered for in-app messaging ("fiam"). */
public class FiamHandler {

    public final MeasurementApi measurement;
    public final AnalyticsClient.Listener listener;

    public FiamHandler(MeasurementApi measurement, AnalyticsClient.Listener listener) {
        this.measurement = measurement;
        this.listener = listener;
    }
}
