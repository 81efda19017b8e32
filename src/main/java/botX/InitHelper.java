package botX;

import android.app.Activity;

import app.ads.InterstitialAdManager;

/** Starts the ads once per process: the first interstitial is loaded ahead of its use. */
public final class InitHelper {

    private static boolean started;

    private InitHelper() {
    }

    public static synchronized void get(Activity activity) {
        // The flag is set before loading, so only the first call ever loads.
        if (!started) {
            started = true;
            InterstitialAdManager.getInstance().load();
        }
    }
}
