/* Stand-in for the ad SDK's native ad view: the ad SDK can't be had here. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * The SDK's version binds the ad to views the app laid out, whereas this one replaces all
     * children with a placeholder.
     */
    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        addView(nativeAd.ad.createView(getContext()));
    }
}
