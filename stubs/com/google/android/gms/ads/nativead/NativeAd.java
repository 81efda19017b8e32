/* Stand-in for the ad SDK's native ad: the ad SDK can't be had here. */
package com.google.android.gms.ads.nativead;

import ads.AdNetwork;

public class NativeAd {
    public final AdNetwork.Ad ad;

    public NativeAd(AdNetwork.Ad ad) {
        this.ad = ad;
    }
}
