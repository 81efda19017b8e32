/*
 * Loads one banner ad into a container and shows the enclosing ad layout only after a load
 * succeeds. A failed load hides that layout and whichever of the two optional views around it are
 * given. Calling destroy sets the destroyed flag, which makes a late load callback do nothing.
 * pause and resume switch the banner's visibility and do nothing before a banner view exists.
 */
package helpers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import ads.AdNetwork;

import com.google.android.gms.ads.AdError;

/** One banner: shown in its container once an ad loads; without one the ad area is hidden. */
public class BannerAdManager {

    public View bannerView;
    public boolean destroyed;

    public void loadBanner(Activity activity, LinearLayout container, LinearLayout mainAdLayout,
                           String adUnitId, View topView, View bottomView) {
        AdNetwork.load(adUnitId, new AdNetwork.LoadListener() {
            @Override
            public void onAdLoaded(AdNetwork.Ad ad) {
                // The load callback can arrive after the screen has closed, and building a view
                // then would attach it to a finishing activity.
                if (destroyed || activity.isFinishing()) {
                    return;
                }
                bannerView = ad.createView(activity);
                container.removeAllViews();
                container.addView(bannerView);
                mainAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                mainAdLayout.setVisibility(View.GONE);
                if (topView != null) topView.setVisibility(View.GONE);
                if (bottomView != null) bottomView.setVisibility(View.GONE);
            }
        });
    }

    public void pause() {
        if (bannerView != null) bannerView.setVisibility(View.INVISIBLE);
    }

    public void resume() {
        if (bannerView != null) bannerView.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        destroyed = true;
        bannerView = null;
    }
}
