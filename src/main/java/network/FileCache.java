/*
 * Saves and reloads catalog objects as UTF-8 JSON files, named by the caller, in a cache folder
 * under the app's files directory. Gson is given an explicit Type so that generic lists come back
 * with their element types. One shared instance is kept, and write and read are synchronized on
 * it, so calls through it do not overlap.
 */
package network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** Keeps the last server answer of each catalog as JSON in the app's files, for offline use. */
public class FileCache {

    private static FileCache instance;
    private final File dir;
    private final Gson gson = new Gson();

    private FileCache(File dir) {
        this.dir = dir;
    }

    public static synchronized FileCache get(Context context) {
        // The instance is rebuilt whenever the resolved folder differs from the one it holds, so
        // it follows the files directory of the given context's application.
        File dir = new File(context.getApplicationContext().getFilesDir(), "cache");
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new FileCache(dir);
        }
        return instance;
    }

    public synchronized void write(Object value, Type type, String name) {
        // If the folder is missing and cannot be created, the value is not cached and the caller
        // is not told.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // Replaces any earlier file of that name; a failure is only logged.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), StandardCharsets.UTF_8)) {
            gson.toJson(value, type, writer);
        } catch (Exception e) {
            Log.e("FileCache", "could not write " + name, e);
        }
    }

    /** The cached value, or null when there is none or it can't be read. */
    public synchronized Object read(Type type, String name) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            Log.e("FileCache", "could not read " + name, e);
            return null;
        }
    }
}
