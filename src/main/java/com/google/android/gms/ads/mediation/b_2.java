package com.google.android.gms.ads.mediation;

import ads.AdLoadError;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Callback type parameters are not used by this interface's only method; it reports a load failure
 * only.
 */
@ParametersAreNonnullByDefault
public interface b_2<MediationAdT, MediationAdCallbackT> {
  void a(@RecentlyNonNull AdLoadError error);
}
