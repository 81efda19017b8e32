/*
 * Declares a generic load callback with one method, onFailure, which receives the AdError of a
 * failed load.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
  void onFailure(@RecentlyNonNull AdError error);
}
