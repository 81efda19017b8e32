/*
 * Starts the main screen against the rule's local server and keeps advancing the main looper until
 * the template tray fragment has its adapter. It then prints the categories, waits a little longer
 * for images, and draws the window into a PNG. Every loop pairs looper time with a real sleep,
 * because the answers come in on other threads. The native graphics mode lets the drawn bitmap
 * hold real pixels.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ui.templates.TemplateTrayFragment;
import model.TemplateData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.StubServerRule;

/**
 * The start command of the README, not a test: the app in its host Robolectric, against the
 * server stand-in on loopback. It opens the main screen as a user would, lets the templates load,
 * prints what the screen shows and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The rule starts the server and points the app at it before the run, then stops the server
     * afterwards.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TemplateTrayFragment trays = null;
        // There are at most 100 rounds, about 10 seconds of looper time and 5 seconds of real
        // time, and the loop stops as soon as the fragment and its adapter are both there.
        for (int i = 0; i < 100 && (trays == null || trays.templateAdapter == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only moves the looper's own clock, so this real pause gives the network
            // threads time to answer.
            Thread.sleep(50);
            // The fragment list is searched again every round because the tray may be added late;
            // if more than one matches, the last one is kept.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TemplateTrayFragment) {
                    trays = (TemplateTrayFragment) fragment;
                }
            }
        }
        System.out.println("Tab: " + ((TextView) main.findViewById(R.id.tvToolbar)).getText());
        // Nothing is asserted here, so a failed load is printed and the run simply ends.
        if (trays == null || trays.templateAdapter == null) {
            System.out.println("The templates did not load.");
            return;
        }
        for (TemplateData.TemplateCategory category : trays.templateAdapter.categories) {
            // An AdItem is one of the categories but has no templates to count, so it is printed
            // as an ad row.
            System.out.println(category instanceof TemplateData.AdItem ? "  (ad row, hidden without an ad)"
                    : "  " + category.name + ": " + category.items.size() + " templates");
        }
        // Another 4 seconds of looper time lets the template images arrive and get drawn before
        // the picture is taken.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the size that the decor view got from the activity's layout.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist,
        // because FileOutputStream does not create missing folders.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }
}
