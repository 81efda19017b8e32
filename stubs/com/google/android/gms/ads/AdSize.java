/* Stand-in for the ad SDK's banner size type: the ad SDK can't be had here. */
package com.google.android.gms.ads;

/**
 * The class is empty here. The SDK's AdSize carries sizes such as AdSize.BANNER, and this stub has
 * none of them.
 */
public class AdSize {
}
