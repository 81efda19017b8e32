/*
 * Connects to the store's billing client at construction. Once setup succeeds, it queries the
 * weekly and monthly subscription details and the user's current subscriptions. Prices are saved
 * to PrefsManager and the details are handed to the listener. Purchases from that query and from
 * onPurchasesUpdated both pass through onPurchases, which acknowledges purchases not yet
 * acknowledged and updates the stored premium flag. Each listener call is posted with
 * runOnUiThread, so the screen is touched only from its main thread, whatever thread the billing
 * callback runs on.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

import app.ads.PrefsManager;

/**
 * The Pro subscriptions through the store's billing client: loads the weekly and monthly offers,
 * launches a purchase, and keeps the premium flag in step with the store.
 */
public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Product ids sent to querySkuDetailsAsync; the results loop matches each returned detail
     * against them.
     */
    public static final String WEEKLY_SKU = "logomaker_pro_weekly";
    public static final String MONTHLY_SKU = "logomaker_pro_monthly";

    /** Told what the store answers. */
    public interface BillingListener {
        void onWeeklySkuLoaded(SkuDetails skuDetails);

        void onMonthlySkuLoaded(SkuDetails skuDetails);

        /**
         * The four default methods do nothing, so a listener has to implement only the two sku
         * callbacks.
         */
        default void showLoading() {
        }

        default void hideLoading() {
        }

        default void onPremiumPurchased() {
        }

        default void onPremiumRevoked() {
        }
    }

    public final Activity activity;
    public final BillingListener listener;
    public final PrefsManager prefs;
    public final BillingClient client;

    /**
     * The listener gets showLoading before the connection starts and hideLoading once setup
     * finishes, whether setup succeeded or not.
     */
    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.prefs = PrefsManager.getInstance(activity);
        // The billing library requires enablePendingPurchases before build. Setting this manager
        // as the listener routes purchase updates to onPurchasesUpdated.
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        listener.showLoading();
        client.startConnection(this);
    }

    public boolean isReady() {
        return client.isReady();
    }

    /**
     * Launches from the activity given at construction. The skuDetails should come from this
     * client's own detail query.
     */
    public void launchPurchaseFlow(SkuDetails skuDetails) {
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        activity.runOnUiThread(listener::hideLoading);
        // When setup fails nothing is queried, so the prices and the premium flag stay as last
        // stored.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                .setSkusList(Arrays.asList(WEEKLY_SKU, MONTHLY_SKU)).build(), (skuResult, skus) -> {
            if (skus == null) {
                return;
            }
            // Ids other than the two are ignored. Each known id has its price stored first, so
            // PrefsManager keeps it even if the screen never gets the callback.
            for (SkuDetails sku : skus) {
                if (WEEKLY_SKU.equals(sku.getSku())) {
                    prefs.setWeeklyPrice(sku.getPrice());
                    activity.runOnUiThread(() -> listener.onWeeklySkuLoaded(sku));
                } else if (MONTHLY_SKU.equals(sku.getSku())) {
                    prefs.setMonthlyPrice(sku.getPrice());
                    activity.runOnUiThread(() -> listener.onMonthlySkuLoaded(sku));
                }
            }
        });
        // Checks the subscriptions again on each connection, so a subscription that has lapsed
        // clears the premium flag through onPurchases.
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS, (purchasesResult, purchases) -> {
            if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                onPurchases(purchases);
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed purchase flow reports a non-OK code and leaves the premium flag
        // unchanged.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            onPurchases(purchases);
        }
    }

    private void onPurchases(List<Purchase> purchases) {
        // Premium is true if any purchase is PURCHASED; pending purchases do not count. For
        // example, one PENDING purchase and one PURCHASED purchase give true.
        boolean premium = false;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                premium = true;
                if (!purchase.isAcknowledged()) {
                    // The store expects purchased subscriptions to be acknowledged, so this sends
                    // an acknowledgement for each one that is not yet acknowledged.
                    client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), ackResult -> { });
                }
            }
        }
        boolean purchased = premium;
        // The listener is told only on a change. Stored false and now purchased calls
        // onPremiumPurchased. Stored true and now nothing purchased calls onPremiumRevoked. Equal
        // values do nothing.
        if (purchased != prefs.isPremium()) {
            prefs.setPremium(purchased);
            activity.runOnUiThread(purchased ? listener::onPremiumPurchased : listener::onPremiumRevoked);
        }
    }
}
