package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ads.AdNetwork;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.BackgroundImagesActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void noFill() {
        AdNetwork.setTestAnswers(false, false);
        InterstitialAdManager.getInstance().loadedAd = null;
    }

    @Test
    public void interstitialGoesOnAtOnceWithoutAnAdAndAfterTheAdWithOne() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        boolean[] done = {false};
        manager.showAd(activity, () -> done[0] = true);
        assertTrue(done[0]);
        idle();
        assertNull(manager.loadedAd);

        AdNetwork.setTestAnswers(true, false);
        manager.load();
        idle();
        assertNotNull(manager.loadedAd);
        done[0] = false;
        manager.showAd(activity, () -> done[0] = true);
        assertFalse(done[0]);
        idle();
        assertTrue(done[0]);
    }

    @Test
    public void bannerAreaHidesWithoutAnAdAndShowsOneThatLoads() {
        BackgroundImagesActivity empty = Robolectric.buildActivity(BackgroundImagesActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, empty.findViewById(R.id.llMainAdLayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.top_view).getVisibility());

        AdNetwork.setTestAnswers(true, false);
        BackgroundImagesActivity filled = Robolectric.buildActivity(BackgroundImagesActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, filled.findViewById(R.id.llMainAdLayout).getVisibility());
        assertEquals(1, ((LinearLayout) filled.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void rewardIsEarnedOnlyWhenAnAdShowsAndRewards() {
        List<Boolean> results = new ArrayList<>();
        AdManager.getInstance().showRewardedAd(activity, results::add);
        idle();
        AdNetwork.setTestAnswers(true, false);
        AdManager.getInstance().showRewardedAd(activity, results::add);
        idle();
        AdNetwork.setTestAnswers(true, true);
        AdManager.getInstance().showRewardedAd(activity, results::add);
        idle();
        assertEquals(List.of(false, false, true), results);
    }

    @Test
    public void nativeAdRowIsHiddenWithoutAnAdAndFilledWithOne() {
        FrameLayout row = new FrameLayout(activity);
        boolean[] loaded = {true};
        NativeAdManager.getInstance().loadNativeAd(activity, row, false, (ok, view, ad) -> loaded[0] = ok);
        idle();
        assertFalse(loaded[0]);
        assertEquals(View.GONE, row.getVisibility());

        AdNetwork.setTestAnswers(true, false);
        NativeAdManager.getInstance().loadNativeAd(activity, row, false, (ok, view, ad) -> loaded[0] = ok && ad != null);
        idle();
        assertTrue(loaded[0]);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(row.getChildAt(0) instanceof NativeAdView);
    }
}
