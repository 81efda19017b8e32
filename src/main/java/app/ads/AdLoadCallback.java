package app.ads;

/** Told when an interstitial is over: closed, not shown, or never loaded. */
public interface AdLoadCallback {
    /**
     * showAd calls this on every path, whether or not an ad was shown.
     */
    void onAdFinished();
}
