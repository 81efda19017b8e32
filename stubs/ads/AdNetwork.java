/*
 * Stand-in for the ad SDK, which can't be had here. Every load reports no fill, unless a test's
 * own call sets fill; a shown ad is closed at once and earns its reward only when a test's own
 * call sets reward. Answers arrive on the main thread, as the SDK's do.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;

public final class AdNetwork {

    public static final int ERROR_NO_FILL = 3;

    private static volatile boolean fill;
    private static volatile boolean reward;

    private AdNetwork() {
    }

    public interface LoadListener {
        void onAdLoaded(Ad ad);

        void onAdFailedToLoad(AdError error);
    }

    public interface ShowListener {
        void onAdClosed(boolean rewardEarned);
    }

    /** For tests only: whether loads fill, and whether shown ads earn their reward. */
    public static void setTestAnswers(boolean fillLoads, boolean earnRewards) {
        fill = fillLoads;
        reward = earnRewards;
    }

    public static void load(String adUnitId, LoadListener listener) {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onAdLoaded(new Ad(adUnitId));
            } else {
                listener.onAdFailedToLoad(new AdError(ERROR_NO_FILL, "No fill"));
            }
        });
    }

    /** A loaded ad. */
    public static final class Ad {
        public final String adUnitId;

        Ad(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public View createView(Context context) {
            TextView view = new TextView(context);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.LTGRAY);
            return view;
        }

        public void show(Activity activity, ShowListener listener) {
            boolean earned = reward;
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed(earned));
        }
    }
}
