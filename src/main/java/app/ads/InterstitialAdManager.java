package app.ads;

import android.app.Activity;

import ads.AdNetwork;

import com.google.android.gms.ads.AdError;

/**
 * Shows an interstitial between screens when one is loaded, then goes on; with none loaded it
 * goes on at once and loads one for next time.
 */
public class InterstitialAdManager {

    private static InterstitialAdManager instance;
    public AdNetwork.Ad loadedAd;
    public boolean loading;
    /** Counts pauses, so that an answer to a load made before a pause is dropped. */
    private int generation;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void load() {
        // At most one load runs at a time, and none starts while an ad waits to be shown.
        if (loading || loadedAd != null) {
            return;
        }
        loading = true;
        // Captured now so an answer arriving after pause() is ignored.
        int loadGeneration = generation;
        AdNetwork.load("interstitial", new AdNetwork.LoadListener() {
            @Override
            public void onAdLoaded(AdNetwork.Ad ad) {
                if (loadGeneration == generation) {
                    loading = false;
                    loadedAd = ad;
                }
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                if (loadGeneration == generation) {
                    loading = false;
                }
            }
        });
    }

    public void showAd(Activity activity, AdLoadCallback callback) {
        AdNetwork.Ad ad = loadedAd;
        if (ad == null || activity.isFinishing()) {
            load();
            callback.onAdFinished();
            return;
        }
        // Cleared before showing so the same ad is never shown twice.
        loadedAd = null;
        ad.show(activity, rewarded -> {
            // Starts loading the next ad once this one is over.
            load();
            callback.onAdFinished();
        });
    }

    /** Drops a load under way, for a screen that goes to the background. */
    public void pause() {
        generation++;
        // Cleared at once so load() can start a new request even while the dropped one is still in
        // flight.
        loading = false;
    }
}
