/*
 * Builds a banner ad configuration by passing its context, ad type, extras, server parameters,
 * testing flag, location, rating, child-directed flag, watermark and query to the
 * MediationAdConfiguration constructor; it adds no members of its own.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class MediationBannerAdConfiguration extends MediationAdConfiguration {
  public MediationBannerAdConfiguration(
      @RecentlyNonNull Context context,
      @RecentlyNonNull String adType,
      @RecentlyNonNull Bundle networkExtras,
      @RecentlyNonNull Bundle serverParameters,
      boolean isTesting,
      Location location,
      int maxAdContentRating,
      int tagForChildDirectedTreatment,
      @RecentlyNonNull String watermark,
      AdSize adSize,
      @RecentlyNonNull String query) {
    // The argument order must match the superclass parameters exactly, because several share a
    // type (two Bundles, two ints, several Strings) and a swap would still compile.
    super(context, adType, networkExtras, serverParameters, isTesting, location, maxAdContentRating, tagForChildDirectedTreatment, watermark, query);
  }
}
