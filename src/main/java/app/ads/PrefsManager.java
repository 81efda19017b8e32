/*
 * Wraps one private SharedPreferences file holding the premium flag, the two subscription prices,
 * a billing-busy flag and the rating-dialog flag. getInstance keeps one wrapper per application
 * context and rebuilds it when the given context's application context differs from the stored
 * one. Each setter writes with apply, which updates the in-memory values at once and writes to
 * disk in the background, so a read right after a set already sees the new value.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: premium, the store's prices, whether billing is busy, and whether the
 * rating dialog is still to be offered.
 */
public class PrefsManager {

    private static PrefsManager instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefsManager(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("premium_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        // Comparing application contexts rather than the given context lets an Activity and a
        // Service of one process share the same wrapper.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PrefsManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("premium", premium).apply();
    }

    public String getWeeklyPrice() {
        // An empty string until BillingManager has stored a price from the store.
        return prefs.getString("weekly_price", "");
    }

    public void setWeeklyPrice(String price) {
        prefs.edit().putString("weekly_price", price).apply();
    }

    public String getMonthlyPrice() {
        return prefs.getString("monthly_price", "");
    }

    public void setMonthlyPrice(String price) {
        prefs.edit().putString("monthly_price", price).apply();
    }

    public void setLoading(boolean loading) {
        prefs.edit().putBoolean("billing_loading", loading).apply();
    }

    /** True until the rating dialog has been shown once. */
    public boolean shouldShowRatingDialog() {
        return prefs.getBoolean("show_rating_dialog", true);
    }

    public void setShowRatingDialog(boolean show) {
        prefs.edit().putBoolean("show_rating_dialog", show).apply();
    }
}
