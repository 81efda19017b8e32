/*
 * Shows short toasts through one shared instance, which is created when the class loads.
 * showSuccess posts the given message as it is.
 */
package helpers;

import android.content.Context;
import android.widget.Toast;

/** Tells the user how something went. */
public final class MessageHelper {

    private static final MessageHelper INSTANCE = new MessageHelper();

    private MessageHelper() {
    }

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    public void showSuccess(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
