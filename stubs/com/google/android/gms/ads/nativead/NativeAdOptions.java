/* Stand-in for the ad SDK's request options type: the ad SDK can't be had here. */
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
}
