/* Stand-in for the ad SDK's load error type: the ad SDK can't be had here. */
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
