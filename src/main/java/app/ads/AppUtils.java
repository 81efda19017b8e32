package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Small helpers of the screens. */
public final class AppUtils {

    static final long TOAST_INTERVAL_MS = 2000;
    /**
     * Starts one interval back so the first toast always shows: at uptime 500, 500 - (-2000) =
     * 2500 is not under 2000.
     */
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
        // A dropped toast does not move lastToastAt, so the window counts from the last toast
        // actually shown.
        if (now >= lastToastAt && now - lastToastAt < TOAST_INTERVAL_MS) {
            return;
        }
        lastToastAt = now;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The entry of a colour strip that opens the colour picker instead of being a colour. */
    public static final int PICKER_ENTRY = 123;

    /**
     * The colour strip for a base colour: the picker entry first, then the colour itself and eight
     * steps towards white for a dark colour or towards black for a light one, so no two match.
     */
    public static int[] getColorShades(int color) {
        int[] shades = new int[10];
        shades[0] = PICKER_ENTRY;
        // The channel sum runs from 0 to 765 and 383 splits it; pure red sums to 255, so its
        // shades run towards white.
        int target = Color.red(color) + Color.green(color) + Color.blue(color) < 383 ? 255 : 0;
        for (int i = 1; i < shades.length; i++) {
            // t runs 0, 0.1 … 0.8 for entries 1 to 9, so entry 1 is the base colour and entry 9 is
            // 80% of the way.
            float t = (i - 1) / 10f;
            // Color.rgb always sets full alpha, so no shade can equal PICKER_ENTRY, whose alpha is
            // zero; the base colour's alpha is dropped.
            shades[i] = Color.rgb(
                    Math.round(Color.red(color) + (target - Color.red(color)) * t),
                    Math.round(Color.green(color) + (target - Color.green(color)) * t),
                    Math.round(Color.blue(color) + (target - Color.blue(color)) * t));
        }
        return shades;
    }

    /**
     * The fonts the app ships in assets/fonts, as files under files/fonts (copied there on first
     * use) so that Typeface.createFromFile can read them.
     */
    public static List<String> listFontFiles(Context context) {
        List<String> paths = new ArrayList<>();
        File folder = new File(context.getFilesDir(), "fonts");
        try {
            String[] names = context.getAssets().list("fonts");
            folder.mkdirs();
            for (String name : names) {
                File file = new File(folder, name);
                // Files already present are reused, so a font is copied only when missing.
                if (!file.exists()) {
                    try (InputStream in = context.getAssets().open("fonts/" + name);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                paths.add(file.getAbsolutePath());
            }
        } catch (IOException e) {
            // On a read or write failure, the paths gathered so far are returned.
            return paths;
        }
        return paths;
    }

    /**
     * A new file for a saved logo in Pictures/folderName, where My Work reads them: JPG for "JPG",
     * else PNG, named by the time it is saved.
     */
    public static File getSavePath(Context context, String folderName, String format) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        // The match is case-sensitive, so "jpg" or any other value gives PNG.
        String extension = "JPG".equals(format) ? ".jpg" : ".png";
        // The file is only named here; nothing is created on disk.
        return new File(folder, "Logo_" + System.currentTimeMillis() + extension);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Offers the app's store link to the apps that share text. */
    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, context.getString(R.string.app_name)));
    }

    /** Opens the app's page in the store app, or on the store's site without one. */
    public static void rateApp(Context context) {
        openStore(context, "market://details?id=" + context.getPackageName(),
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /** Opens the developer's page in the store app, or on the store's site without one. */
    public static void openDeveloperPage(Context context) {
        String developer = context.getString(R.string.developer_name);
        openStore(context, "market://search?q=pub:" + Uri.encode(developer),
                "https://play.google.com/store/apps/developer?id=" + Uri.encode(developer));
    }

    private static void openStore(Context context, String storeUri, String webUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            // Used when no installed app handles the market: scheme.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
