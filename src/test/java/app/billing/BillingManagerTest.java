package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.PrefsManager;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Test
    public void withoutAStoreBillingNeverGetsReadyAndTheUserStaysUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        BillingManager billing = new BillingManager(activity, new BillingManager.BillingListener() {
            @Override
            public void onWeeklySkuLoaded(SkuDetails skuDetails) {
                calls.add("weekly");
            }

            @Override
            public void onMonthlySkuLoaded(SkuDetails skuDetails) {
                calls.add("monthly");
            }

            @Override
            public void showLoading() {
                calls.add("show");
            }

            @Override
            public void hideLoading() {
                calls.add("hide");
            }
        });
        for (int i = 0; i < 20 && calls.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(List.of("show", "hide"), calls);
        assertFalse(billing.isReady());
        assertFalse(PrefsManager.getInstance(activity).isPremium());
    }
}
