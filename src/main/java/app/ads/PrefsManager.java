package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings: whether the user bought premium. */
public class PrefsManager {

    private static PrefsManager instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefsManager(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("premium_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PrefsManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }
}
