package support;

import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;

/** Lays out external storage as on a device, for the saved logos and the FileProvider. */
public final class DeviceStorage {

    private DeviceStorage() {
    }

    /** Pictures/LogoMaker, under external storage as on a device (Robolectric keeps them apart). */
    public static File logoFolder() throws Exception {
        // From here every public directory, Pictures included, resolves under the external storage
        // root, as it does on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its roots in a static cache, which still holds an earlier test's folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LogoMaker");
        folder.mkdirs();
        return folder;
    }
}
