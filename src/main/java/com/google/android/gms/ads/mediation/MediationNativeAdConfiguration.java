/*
 * Builds a native ad configuration on top of MediationAdConfiguration, adding no fields or
 * methods, so all of its behaviour comes from the superclass.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * The native ad options argument is accepted but not passed to the superclass.
 */
@ParametersAreNonnullByDefault
public class MediationNativeAdConfiguration extends MediationAdConfiguration {
  public MediationNativeAdConfiguration(
      Context context,
      String adType,
      Bundle networkExtras,
      Bundle serverParameters,
      boolean isTesting,
      Location location,
      int maxAdContentRating,
      int tagForChildDirectedTreatment,
      String watermark,
      String bidderParameters,
      NativeAdOptions nativeAdOptions) {
    // bidderParameters goes into the last superclass slot, the one the banner configuration fills
    // with its query; the other nine arguments pass through in declaration order, and matching
    // types mean a swap would compile silently.
    super(context, adType, networkExtras, serverParameters, isTesting, location, maxAdContentRating, tagForChildDirectedTreatment, watermark, bidderParameters);
  }
}
