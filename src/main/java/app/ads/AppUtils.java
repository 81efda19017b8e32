package app.ads;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/** Small helpers of the screens. */
public final class AppUtils {

    static final long TOAST_INTERVAL_MS = 2000;
    private static long lastToastAt = -TOAST_INTERVAL_MS;

    private AppUtils() {
    }

    /** Shows a short toast, unless one was shown less than two seconds ago. */
    public static void showThrottledToast(Context context, String message) {
        long now = SystemClock.uptimeMillis();
        if (now >= lastToastAt && now - lastToastAt < TOAST_INTERVAL_MS) {
            return;
        }
        lastToastAt = now;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
