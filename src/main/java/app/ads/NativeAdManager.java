package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ads.AdNetwork;

import com.google.android.gms.ads.AdError;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/** Fills an ad row of a list with a native ad; without one the row is hidden. */
public class NativeAdManager {

    /** Told whether the ad came, with its view and the ad itself (both null when not). */
    public interface NativeAdListener {
        void onNativeAdReady(boolean loaded, NativeAdView adView, NativeAd nativeAd);
    }

    private static NativeAdManager instance;

    /**
     * Created on first use; synchronized so two threads cannot each make an instance.
     */
    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void loadNativeAd(Context context, ViewGroup container, boolean large, NativeAdListener listener) {
        AdNetwork.load("native", new AdNetwork.LoadListener() {
            @Override
            public void onAdLoaded(AdNetwork.Ad ad) {
                NativeAd nativeAd = new NativeAd(ad);
                NativeAdView adView = new NativeAdView(context);
                adView.setNativeAd(nativeAd);
                // The container is cleared first so a reloaded row holds only the newest ad view.
                // It is shown before the listener hears of it.
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
                listener.onNativeAdReady(true, adView, nativeAd);
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                // On failure the row is hidden, and the listener gets null for both the view and
                // the ad.
                container.setVisibility(View.GONE);
                listener.onNativeAdReady(false, null, null);
            }
        });
    }
}
