package app.ads;

import android.app.Activity;

import ads.AdNetwork;

import com.google.android.gms.ads.AdError;

/** Shows a rewarded ad on request and tells whether its reward was earned. */
public class AdManager {

    /** Told once the ad is over; false when none could be shown or it closed early. */
    public interface AdRewardCallback {
        void onRewardResult(boolean rewarded);
    }

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * A new ad is loaded on every call; nothing is kept for later.
     */
    public void showRewardedAd(Activity activity, AdRewardCallback callback) {
        AdNetwork.load("rewarded", new AdNetwork.LoadListener() {
            @Override
            public void onAdLoaded(AdNetwork.Ad ad) {
                // The caller still gets an answer, false, when the screen is closing.
                if (activity.isFinishing()) {
                    callback.onRewardResult(false);
                } else {
                    // The flag from show passes straight through as the reward result.
                    ad.show(activity, callback::onRewardResult);
                }
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                callback.onRewardResult(false);
            }
        });
    }
}
