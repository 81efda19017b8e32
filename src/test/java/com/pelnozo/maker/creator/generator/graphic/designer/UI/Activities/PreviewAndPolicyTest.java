/*
 * Tests the saved-logo preview, which shares its file through a content URI and deletes it after a
 * confirming alert, and the privacy policy screen, which sends feedback only when a mail app can
 * take it. openPreview() starts the preview on an absolute path, and confirmDelete() taps delete
 * and the alert's positive button, then idles the looper.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import support.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class PreviewAndPolicyTest {

    /**
     * The absolute path goes in the ImgUrl extra, the key My Work also uses to open the preview.
     */
    private static PreviewLogoActivity openPreview(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewLogoActivity.class)
                .putExtra("ImgUrl", file.getAbsolutePath());
        return Robolectric.buildActivity(PreviewLogoActivity.class, intent).setup().get();
    }

    /**
     * Assumes the latest dialog is the confirming alert; the idle lets the deletion's outcome show
     * before the checks.
     */
    private static void confirmDelete(PreviewLogoActivity activity) {
        activity.findViewById(R.id.imageDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sharing wraps the stream in a chooser, and its URI carries the app's file provider authority
     * rather than a file path. Confirming delete removes the file and finishes with RESULT_OK.
     */
    @Test
    public void previewSharesThroughTheFileProviderAndDeletesAfterConfirming() throws Exception {
        File logo = new File(DeviceStorage.logoFolder(), "logo_1.png");
        Files.copy(new File("stubs/data/assets/logomaker/logos/food_1.png").toPath(), logo.toPath());
        PreviewLogoActivity activity = openPreview(logo);

        activity.findViewById(R.id.imageShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelnozo.maker.creator.generator.graphic.designer.fileprovider", shared.getAuthority());

        confirmDelete(activity);
        assertFalse(logo.exists());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // a file that is already gone: the screen stays and says so
        PreviewLogoActivity again = openPreview(logo);
        // This preview opens the path the first one deleted, so the delete fails.
        confirmDelete(again);
        assertFalse(again.isFinishing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After the first tap, a mail activity for SENDTO with the mailto scheme and a chooser
     * activity are registered so the send can resolve. The wrapped intent is pinned to the mail
     * app's package, with the feedback address first in EXTRA_EMAIL.
     */
    @Test
    public void privacyPolicyOffersFeedbackToMailAppsAndGoesBack() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // no app can take it: nothing is started
        activity.findViewById(R.id.tvsendtomail).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        packages.addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, mailto);
        ComponentName chooserApp = new ComponentName("android", "android.app.Chooser");
        packages.addActivityIfNotPresent(chooserApp);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(chooserApp, choose);

        activity.findViewById(R.id.tvsendtomail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", email.getPackage());
        assertEquals("feedback@app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The back icon finishes the screen.
        activity.findViewById(R.id.iconBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
