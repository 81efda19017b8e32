/*
 * Runs CreateLogoActivity end to end under Robolectric with native graphics and the stub server:
 * templates loaded by id, unknown and unreachable templates, the confirm step on a canvas with
 * work, JPG and PNG saving with the watermark and reward locks, premium users, and the prompt on
 * leaving. Helpers click real views and then drain the main looper, so each step sees the dialogs
 * and stickers its clicks produced. Dialogs are reached through ShadowDialog's latest dialog,
 * which ties every step to the order in which dialogs open.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StubServerRule.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.StickerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.AdNetwork;
import app.ads.PrefsManager;
import stickers.LogoSticker;
import stickers.Sticker;
import stickers.TextSticker;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.DeviceStorage;
import support.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFlowsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private CreateLogoActivity editor;
    private StickerView stickerView;

    @After
    public void noFill() {
        // Ad answers are static, so each test ends by returning them to no fill; the tests that
        // switch them on cannot leak into the next one.
        AdNetwork.setTestAnswers(false, false);
    }

    private static Intent editorIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CreateLogoActivity.class);
    }

    private void open(Intent intent) {
        editor = Robolectric.buildActivity(CreateLogoActivity.class, intent).setup().get();
        // Read after setup so the editor view has been created and attached.
        stickerView = editor.editorView.getStickerView();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private void addConfirmedText(String text) {
        click(R.id.llAdText);
        // The dialog opened by the llAdText click is the latest one, and its smartInput field
        // takes the text.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.smartInput)).setText(text);
        // btnAction1 confirms the input, adding a text sticker to the canvas.
        clickIn(input, R.id.btnAction1);
        click(R.id.imageSaveLogo);
    }

    private List<TextSticker> texts() {
        List<TextSticker> texts = new ArrayList<>();
        // Keeps the order of getStickers, so index 0 is the first text sticker added.
        for (Sticker sticker : stickerView.getStickers()) {
            if (sticker instanceof TextSticker) {
                texts.add((TextSticker) sticker);
            }
        }
        return texts;
    }

    private Dialog openSaveDialogAndPick(int formatId) {
        click(R.id.imageSaveLogo);
        Dialog save = ShadowDialog.getLatestDialog();
        clickIn(save, formatId);
        return save;
    }

    private Dialog pickTemplate(String id) {
        click(R.id.llAddTemplates);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // Checks that the templates button starts AllTemplatesActivity for a result before feeding
        // a result back.
        assertEquals(AllTemplatesActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Delivers RESULT_OK with the same extras a launch intent carries, so a pick goes down the
        // same path as opening the editor with a template id.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("isFromTemplateNew", true).putExtra("unique_id", id));
        return ShadowDialog.getLatestDialog();
    }

    private File onlySavedFile(File folder) {
        File[] files = folder.listFiles();
        // Each save test must start from an empty logo folder, so the saved file is the only one
        // there.
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void aTemplateByIdLaysOutItsBackgroundStickerAndTextsScaledToTheCanvas() throws Exception {
        open(editorIntent().putExtra("isFromTemplateNew", true).putExtra("unique_id", "201"));
        // The template loads asynchronously, so the test polls until its three stickers and bitmap
        // background are in place.
        waitUntil(() -> stickerView.getStickerCount() == 3 && stickerView.getBackground() instanceof BitmapDrawable);
        assertFalse(editor.progressDialog.isShowing());

        // Template coordinates are on a 510 by 510 grid, scaled by the screen width across and by
        // the sticker view's measured height down.
        float ratioW = editor.getResources().getDisplayMetrics().widthPixels / 510f;
        float ratioH = stickerView.getMeasuredHeight() / 510f;
        LogoSticker sticker = (LogoSticker) stickerView.getStickers().get(0);
        assertEquals(160 * ratioW, stickerView.getStickerPosition(sticker)[0], 0.5f);
        assertEquals(60 * ratioH, stickerView.getStickerPosition(sticker)[1], 0.5f);
        // The mean of the two fits to a 240 by 240 box times the mean ratio; a 120 by 80 image
        // with both ratios 2 gives (2 + 3) / 2 * 2 = 5.
        float expectedScale = (240f / sticker.getWidth() + 240f / sticker.getHeight()) / 2 * (ratioW + ratioH) / 2;
        assertEquals(expectedScale, sticker.getCurrentScale(), 0.001f);

        List<TextSticker> texts = texts();
        assertEquals("Studio", texts.get(0).getText());
        assertEquals(Color.WHITE, texts.get(0).getTextColor());
        // The template's font replaced the default typeface.
        assertNotEquals(Typeface.DEFAULT, texts.get(0).getTypeface());
        assertTrue(texts.get(1).isUnderline());
        assertEquals(90 * ratioW, stickerView.getStickerPosition(texts.get(0))[0], 0.5f);
        // Stickers placed by the template leave the undo list empty.
        assertTrue("the template's own adds are not undoable", editor.undoList.isEmpty());
    }

    @Test
    public void anUnknownOrUnreachableTemplateClosesTheDialogWithAMessageAndKeepsTheCanvas() throws Exception {
        open(editorIntent());
        // The user's own text gives the canvas work that has to survive the failed loads.
        addConfirmedText("Mine");
        // 999 is an id the stub server does not know.
        clickIn(pickTemplate("999"), R.id.buttonapplytemplate);
        waitUntil(() -> "No such template found".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the progress dialog is closed and the canvas keeps the user's text.
        assertFalse(editor.progressDialog.isShowing());
        assertEquals("Mine", texts().get(0).getText());

        server.stop();
        // Advances the main looper's clock by two seconds, running any delayed tasks due in that
        // span, before the second pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        clickIn(pickTemplate("101"), R.id.buttonapplytemplate);
        // With the server stopped the load fails with the connection message instead, and the
        // canvas again stays as it was.
        waitUntil(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.progressDialog.isShowing());
        assertEquals("Mine", texts().get(0).getText());
    }

    @Test
    public void aPickedTemplateAsksFirstOnACanvasWithWork() throws Exception {
        open(editorIntent());
        addConfirmedText("Mine");
        Dialog ask = pickTemplate("102");
        // With work on the canvas, picking a template only shows the apply dialog; nothing changes
        // until it is confirmed.
        assertTrue(ask.isShowing());
        assertEquals("Mine", texts().get(0).getText());

        clickIn(ask, R.id.buttonapplytemplate);
        waitUntil(() -> stickerView.getStickerCount() == 2 && !texts().isEmpty());
        // Two stickers with Bistro as the first text show the template's stickers replaced the
        // user's work.
        assertEquals("Bistro", texts().get(0).getText());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void saveWritesAJpgWithTheWatermarkWhereMyWorkReadsAndReturnsOk() throws Exception {
        File folder = DeviceStorage.logoFolder();
        open(editorIntent());
        addConfirmedText("Bakery");
        Dialog save = openSaveDialogAndPick(R.id.rlSavetoJPG);
        clickIn(save, R.id.buttonSaveLogo);

        // A successful save finishes the editor with RESULT_OK and a toast.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Logo saved", ShadowToast.getTextOfLatestToast());
        // For a user who is not premium the save adds a watermark sticker after the user's text.
        assertTrue("the watermark is added for a user who is not premium", stickerView.getStickers().get(1) instanceof LogoSticker);
        File saved = onlySavedFile(folder);
        assertTrue(saved.getName().endsWith(".jpg"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The saved image has the sticker view's width in pixels.
        assertEquals(stickerView.getWidth(), image.getWidth());
        // With no background chosen, a JPG is written on white.
        assertTrue("a JPG is on white", Color.blue(image.getPixel(0, 0)) > 250);
        float[] mark = stickerView.getStickers().get(1).getMappedBoundPoints();
        int markY = (int) ((mark[1] + mark[3]) / 2);
        // A pixel just right of the watermark's mapped bounds is dark, and the last column on the
        // same row is light.
        assertTrue("the watermark is drawn", Color.red(image.getPixel((int) mark[2] + 4, markY)) < 100);
        assertTrue("the watermark stops short of the right edge", Color.red(image.getPixel(image.getWidth() - 1, markY)) > 200);
    }

    @Test
    public void aBackgroundAloneCanBeSavedButAnEmptyCanvasCannot() throws Exception {
        open(editorIntent());
        click(R.id.imageSaveLogo);
        assertEquals("Design your logo", ShadowToast.getTextOfLatestToast());
        // An empty canvas answers with a toast and opens no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // A background colour alone counts as work, so the save dialog then opens.
        editor.onBackgroundColorSelected(Color.YELLOW);
        click(R.id.imageSaveLogo);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pngStaysLockedWithoutARewardAndARewardUnlocksIt() throws Exception {
        File folder = DeviceStorage.logoFolder();
        open(editorIntent());
        addConfirmedText("Studio");
        Dialog save = openSaveDialogAndPick(R.id.rlSavetoPNG);
        // PNG is shown as locked for a user who is not premium.
        assertEquals(View.VISIBLE, save.findViewById(R.id.premium_icon_id).getVisibility());
        clickIn(save, R.id.buttonSaveLogo);
        Dialog reward = ShadowDialog.getLatestDialog();
        clickIn(reward, R.id.show_rewarded_btn_id);
        // With no ad fill the reward button unlocks nothing and the editor stays open.
        assertEquals("no fill: PNG stays locked", View.VISIBLE, save.findViewById(R.id.premium_icon_id).getVisibility());
        assertFalse(editor.isFinishing());

        // Once ads answer, a second save attempt leads to a reward that removes the lock, and a
        // third click saves.
        AdNetwork.setTestAnswers(true, true);
        clickIn(save, R.id.buttonSaveLogo);
        clickIn(ShadowDialog.getLatestDialog(), R.id.show_rewarded_btn_id);
        assertEquals(View.GONE, save.findViewById(R.id.premium_icon_id).getVisibility());
        clickIn(save, R.id.buttonSaveLogo);
        assertTrue(editor.isFinishing());
        File saved = onlySavedFile(folder);
        assertTrue(saved.getName().endsWith(".png"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // The corner pixel keeps alpha 0, so the PNG is not flattened onto a background.
        assertEquals("a PNG keeps its transparency", 0, Color.alpha(BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0)));
    }

    @Test
    public void aRewardForTheWatermarkKeepsItOffTheSavedLogo() throws Exception {
        DeviceStorage.logoFolder();
        open(editorIntent());
        addConfirmedText("Clean");
        click(R.id.water_mark_img_id);
        AdNetwork.setTestAnswers(true, true);
        clickIn(ShadowDialog.getLatestDialog(), R.id.show_rewarded_btn_id);
        // The reward hides the watermark control, and the save below adds no watermark sticker.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.water_mark_layout_id).getVisibility());

        clickIn(openSaveDialogAndPick(R.id.rlSavetoJPG), R.id.buttonSaveLogo);
        assertTrue(editor.isFinishing());
        assertEquals("no watermark sticker", 1, stickerView.getStickerCount());
    }

    @Test
    public void premiumUsersSavePngWithoutLockOrWatermark() throws Exception {
        DeviceStorage.logoFolder();
        // Premium is set before the editor opens, so the watermark control is gone from the start.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setPremium(true);
        open(editorIntent());
        assertEquals(View.GONE, editor.findViewById(R.id.water_mark_layout_id).getVisibility());
        addConfirmedText("Pro");
        Dialog save = openSaveDialogAndPick(R.id.rlSavetoPNG);
        assertEquals(View.GONE, save.findViewById(R.id.premium_icon_id).getVisibility());
        clickIn(save, R.id.buttonSaveLogo);
        assertTrue(editor.isFinishing());
        // A premium save adds no watermark, leaving only the user's text.
        assertEquals(1, stickerView.getStickerCount());
    }

    @Test
    public void theWatermarkStopsBlinkingOnceTheEditorIsGone() {
        ActivityController<CreateLogoActivity> controller = Robolectric.buildActivity(CreateLogoActivity.class, editorIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After destroy and three more seconds, the main looper has nothing scheduled, so the
        // blinking no longer reposts itself.
        assertEquals("nothing is posted again", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void buyProAnswersThatSomethingWentWrongWhileBillingIsNotReady() {
        open(editorIntent());
        click(R.id.water_mark_img_id);
        clickIn(ShadowDialog.getLatestDialog(), R.id.buy_pro_btn_id);
        clickIn(ShadowDialog.getLatestDialog(), R.id.contiue_btn_id);
        // With billing not ready, Continue only shows the error toast and the user stays not
        // premium.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsManager.getInstance(editor).isPremium());
    }

    @Test
    public void backWithWorkAsksBeforeLeaving() {
        open(editorIntent());
        addConfirmedText("Wait");
        // onBackPressed is called directly, not through a click helper, so the looper is drained
        // by hand before the leave dialog is read.
        editor.onBackPressed();
        idle();
        Dialog leave = ShadowDialog.getLatestDialog();
        clickIn(leave, R.id.buttonContinue);
        // Continue closes the prompt and keeps the editor open; only Leave finishes it.
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        idle();
        clickIn(ShadowDialog.getLatestDialog(), R.id.buttonLeave);
        assertTrue(editor.isFinishing());
    }
}
