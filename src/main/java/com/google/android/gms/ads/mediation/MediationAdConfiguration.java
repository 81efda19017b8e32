/*
 * Holds the values a mediation adapter is given. They are set once in the constructor and exposed
 * as public final fields, in the same order as the constructor's parameters.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/** The configuration a mediation adapter is handed: each argument in its own slot. */
public class MediationAdConfiguration {
  public final Context context;
  public final String adType;
  public final Bundle networkExtras;
  public final Bundle serverParameters;
  public final boolean isTesting;
  public final Location location;
  public final int maxAdContentRating;
  public final int tagForChildDirectedTreatment;
  public final String watermark;
  public final String query;

  /**
   * Stores each argument in its field as passed, Bundles and Location by reference. No argument is
   * checked, so any object field may be null.
   */
  public MediationAdConfiguration(
      Context context,
      String adType,
      Bundle networkExtras,
      Bundle serverParameters,
      boolean isTesting,
      Location location,
      int maxAdContentRating,
      int tagForChildDirectedTreatment,
      String watermark,
      String query) {
    this.context = context;
    this.adType = adType;
    this.networkExtras = networkExtras;
    this.serverParameters = serverParameters;
    this.isTesting = isTesting;
    this.location = location;
    this.maxAdContentRating = maxAdContentRating;
    this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    this.watermark = watermark;
    this.query = query;
  }
}
