package app.ads;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

/** Small helpers of the screens. */
public final class AppUtils {

    static final long TOAST_INTERVAL_MS = 2000;
    private static long lastToastAt = -TOAST_INTERVAL_MS;
    /** True while the text input edits the current text rather than adding a new one. */
    public static boolean isEditMode;
    /** Posted when the editor's tools are to go back to the main bar, as when adding a text is cancelled. */
    public static final MutableLiveData<Boolean> resetToolsEvent = new MutableLiveData<>();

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
