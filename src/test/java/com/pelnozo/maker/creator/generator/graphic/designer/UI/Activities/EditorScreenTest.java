/*
 * Robolectric tests that drive CreateLogoActivity through its own views and listeners, then check
 * the stickers, the canvas background, the activities it starts for results and its undo and redo
 * lists. Every test first calls open or openBlank, which sets the shared editor and stickerView
 * fields that all helpers read. Each helper that acts on a view then idles the main looper, so
 * work the activity posts has run before the next assertion. Strip items whose images load in the
 * background are awaited with waitUntil from the server rule, and drawn renders the sticker view
 * so two states can be compared pixel by pixel.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StubServerRule.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.StickerView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.AppUtils;
import gradient.GradientAdapter;
import gradient.ShapeHolderDrawable;
import stickers.LogoSticker;
import stickers.ShapeSticker;
import stickers.Sticker;
import stickers.TextSticker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import support.StubServerRule;

/**
 * Native graphics mode makes drawing onto a Canvas produce real pixels, which the Bitmap.sameAs
 * checks on drawn() output need to tell two renderings apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreenTest {

    /**
     * The rule is applied around every test; its waitUntil is the polling helper used for
     * everything that finishes asynchronously.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Set only by open(); null until a test opens the editor, so the helpers must not run before
     * that.
     */
    private CreateLogoActivity editor;
    /**
     * Taken from the editor's own view right after setup, so it is the view the activity draws
     * stickers into.
     */
    private StickerView stickerView;

    /**
     * setup() takes the activity through its start-up lifecycle with the given intent, and the
     * idle afterwards runs tasks posted during start-up before the test looks at the canvas.
     */
    private CreateLogoActivity open(Intent intent) {
        editor = Robolectric.buildActivity(CreateLogoActivity.class, intent).setup().get();
        stickerView = editor.editorView.getStickerView();
        idle();
        return editor;
    }

    private CreateLogoActivity openBlank() {
        return open(new Intent(RuntimeEnvironment.getApplication(), CreateLogoActivity.class));
    }

    /**
     * Runs every task queued on the main looper; without it, clicks and progress changes whose
     * effects are posted would not be visible to the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * The view holder for a position stays null until the RecyclerView has laid that item out, so
     * this waits for it rather than failing on an empty or not-yet-bound strip; an item never
     * scrolled into view keeps it waiting.
     */
    private View item(int recyclerId, int position) throws InterruptedException {
        RecyclerView list = editor.findViewById(recyclerId);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a strip's item once its image is in (its progress bar gone). */
    private void pickLoaded(int recyclerId, int position) throws InterruptedException {
        // The lambda cannot let item's checked InterruptedException escape, so an interruption
        // just counts as not loaded yet and the wait goes on.
        waitUntil(() -> {
            try {
                return item(recyclerId, position).findViewById(R.id.progressBar).getVisibility() == View.GONE;
            } catch (InterruptedException e) {
                return false;
            }
        });
        // The holder is looked up again after the wait, so the click goes to whichever view is
        // bound at that position now.
        item(recyclerId, position).performClick();
        idle();
    }

    /**
     * Looks the tool up by its label in the adapter's items, scrolls to it so its holder exists,
     * and clicks it; a label that matches nothing ends in an AssertionError naming it.
     */
    private void tool(int recyclerId, String label) throws InterruptedException {
        RecyclerView strip = editor.findViewById(recyclerId);
        app.adapter.IconTextAdapter adapter = (app.adapter.IconTextAdapter) strip.getAdapter();
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).getLabel().equals(label)) {
                strip.scrollToPosition(i);
                item(recyclerId, i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tool " + label);
    }

    /**
     * Renders at the view's current size; Bitmap.createBitmap throws if that width or height is 0,
     * so this only works once the view has been laid out.
     */
    private Bitmap drawn() {
        Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * SeekBar.setProgress calls only onProgressChanged, never onStartTrackingTouch or
     * onStopTrackingTouch, and calls nothing when the value is unchanged; the undo test calls the
     * tracking callbacks by hand where a full drag is needed.
     */
    private void slide(int seekBarId, int progress) {
        SeekBar bar = editor.findViewById(seekBarId);
        bar.setProgress(progress);
        idle();
    }

    /**
     * Opens the text input, types the text and confirms it, then returns the current sticker on
     * the assumption that a newly added text becomes the current one.
     */
    private TextSticker addText(String text) {
        click(R.id.llAdText);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.smartInput)).setText(text);
        input.findViewById(R.id.btnAction1).performClick();
        idle();
        return (TextSticker) stickerView.getCurrentSticker();
    }

    /**
     * Builds a single-pointer event whose down time and event time are the same instant, with no
     * meta keys, and sends it straight to the sticker view.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /**
     * Stands in for the data another activity hands back, with a single string extra.
     */
    private static Intent resultWith(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    @Test
    public void textIsAddedThroughTheInputAndStyledByTheTextTools() throws Exception {
        openBlank();
        click(R.id.llAdText);
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.btnAction1).performClick();
        // Confirming with an empty field leaves the dialog open, so the dialog is still there to
        // take the real text next.
        assertTrue("an empty input is not added", input.isShowing());
        ((EditText) input.findViewById(R.id.smartInput)).setText("Cafe\nBar");
        input.findViewById(R.id.btnAction1).performClick();
        idle();
        TextSticker text = (TextSticker) stickerView.getCurrentSticker();
        assertEquals("Cafe\nBar", text.getText());
        assertEquals(View.VISIBLE, editor.textToolsRecycler.getVisibility());

        // Font item 1 is expected to carry a typeface other than the default, so picking it must
        // change the sticker's typeface.
        item(R.id.hTextUtillsFontRecyclerView, 1).performClick();
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        tool(R.id.hTextUtillsRecyclerView, "Color");
        item(R.id.hTextUtillsColorRecyclerView, 1).performClick();
        int first = text.getTextColor();
        item(R.id.hTextUtillsColorRecyclerView, 2).performClick();
        assertNotEquals("each swatch of the strip is another colour", first, text.getTextColor());
        // In this strip, swatch n maps to shade n of AppUtils.getColorShades(Color.BLACK); here n
        // is 2.
        assertEquals(AppUtils.getColorShades(Color.BLACK)[2], text.getTextColor());
        slide(R.id.seekbarTextSize, 40);
        // Progress 40 on the size bar gives a scale of 2, so the bar does not pass its progress
        // through unchanged.
        assertEquals(2f, text.getCurrentScale(), 0.01f);
        slide(R.id.seekbarRotateText, 90);
        assertEquals(90f, text.getCurrentAngle(), 0.5f);
        slide(R.id.seekbarCurveUp, 50);
        // Progress 50 on the curve-up bar gives a 180 degree curve, while curve-down and letter
        // spacing below read 25 as 25 and 10 as 0.1.
        assertEquals(180f, text.getCurveAngle(), 0.01f);
        slide(R.id.seekbarCurveDown, 25);
        assertEquals(25, text.getCurveDown());
        slide(R.id.seekbarSpaceHText, 10);
        assertEquals(0.1f, text.getLetterSpacing(), 0.001f);
        // Curve-down goes back to 0 before the height is measured, so only the line-spacing change
        // below can account for the taller sticker.
        slide(R.id.seekbarCurveDown, 0);
        int singleSpaced = text.getHeight();
        slide(R.id.seekbarSpaceVText, 50);
        assertTrue("wider line spacing makes the two lines taller", text.getHeight() > singleSpaced);
        slide(R.id.seekbarTextOpacity, 128);
        assertEquals(128, text.getOpacity());
        // A rendering taken before the shadow opacity is raised, so sameAs can prove the shadow
        // changed pixels.
        Bitmap withoutShadow = drawn();
        slide(R.id.seekbarShadowOpacity, 100);
        assertFalse("the shadow shows", withoutShadow.sameAs(drawn()));
        click(R.id.imageTextBold);
        click(R.id.imageTextItalic);
        click(R.id.imageTextUnderline);
        click(R.id.imageTextStrikethrough);
        click(R.id.imageTextAlignLeft);
        assertTrue(text.isBold() && text.isItalic() && text.isUnderline() && text.isStrikethrough());
        assertEquals(Layout.Alignment.ALIGN_NORMAL, text.getTextAlign());

        tool(R.id.hTextUtillsRecyclerView, "Gradient");
        // GradientAdapter.selectedType is static and so outlives a single activity; 1 is what it
        // holds once the gradient tab is opened from the text tools, and the background test sees
        // 0.
        assertEquals(1, GradientAdapter.selectedType);
        Bitmap plain = drawn();
        // The click goes to the item's inner R.id.view child rather than the item view itself,
        // since that child is the one the test expects to react.
        item(R.id.hTextBackgroundGradientColorRecyclerView, 0).findViewById(R.id.view).performClick();
        assertFalse("the gradient fills the letters", plain.sameAs(drawn()));
        assertNull("a text gradient leaves the background alone", stickerView.getBackground());

        tool(R.id.hTextUtillsRecyclerView, "Edit");
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.smartInput)).setText("Cafe Noir");
        input.findViewById(R.id.btnAction1).performClick();
        assertEquals("Cafe Noir", text.getText());
        // Editing changes the text of the existing sticker in place; the count stays at 1.
        assertEquals(1, stickerView.getStickerCount());
    }

    @Test
    public void shapesComeFromTheServerAndTakeColourGradientAndSize() throws Exception {
        openBlank();
        click(R.id.llAdShapes);
        // The first shape is only tapped once its image has loaded, and the sticker is awaited
        // below because it appears asynchronously.
        pickLoaded(R.id.hShapeRecyclerView, 1);
        waitUntil(() -> stickerView.getStickerCount() == 1);
        ShapeSticker shape = (ShapeSticker) stickerView.getCurrentSticker();

        tool(R.id.hShapeUtillsRecyclerView, "Color");
        item(R.id.hShapeColorRecyclerView, 3).performClick();
        assertEquals(AppUtils.getColorShades(Color.BLACK)[3], shape.getColor());
        tool(R.id.hShapeUtillsRecyclerView, "Gradient");
        item(R.id.hTextShapeGradientColorRecyclerView, 1).findViewById(R.id.view).performClick();
        assertNotNull(shape.getShader());
        assertNull("a shape gradient leaves the background alone", stickerView.getBackground());
        tool(R.id.hShapeUtillsRecyclerView, "Size");
        slide(R.id.seekbarShapeSize, 10);
        // Progress 10 on the shape size bar gives a scale of 0.5.
        assertEquals(0.5f, shape.getCurrentScale(), 0.01f);

        click(R.id.tvSelectAllShhapes);
        ShadowActivity.IntentForResult seeAll = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShapeCategoryActivity.class.getName(), seeAll.intent.getComponent().getClassName());
        // The see-all screen is launched with the list of four shape images from the strip.
        assertEquals(4, seeAll.intent.getParcelableArrayListExtra("shapesimageslist").size());
        shadowOf(editor).receiveResult(seeAll.intent, Activity.RESULT_OK,
                resultWith("shapesImagePath", "https://assets.example/logomaker/shapes/shape_3.png"));
        // A shape path returned from the category screen adds a second sticker rather than
        // replacing the first.
        waitUntil(() -> stickerView.getStickerCount() == 2);
        assertTrue(stickerView.getCurrentSticker() instanceof ShapeSticker);
    }

    @Test
    public void logosComeFromTheLaunchAndThePickerAndTakeTheLogoTools() throws Exception {
        // Opening with isFromLogo and a logo path adds that logo as a sticker at start-up and
        // shows the logo tools.
        open(new Intent(RuntimeEnvironment.getApplication(), CreateLogoActivity.class)
                .putExtra("isFromLogo", true)
                .putExtra("logoImagePath", "https://assets.example/logomaker/logos/food_1.png"));
        waitUntil(() -> stickerView.getStickerCount() == 1);
        LogoSticker logo = (LogoSticker) stickerView.getCurrentSticker();
        assertEquals(View.VISIBLE, editor.logoToolsRecycler.getVisibility());

        item(R.id.hLogoColorRecyclerView, 4).performClick();
        assertEquals(AppUtils.getColorShades(Color.BLACK)[4], logo.getColor());
        slide(R.id.seekbarLogoOpacity, 100);
        assertEquals(100, logo.getAlpha());
        slide(R.id.seekbarLogoRotation, 45);
        assertEquals(45f, logo.getCurrentAngle(), 0.5f);
        // Rotation goes back to 0 before moving, so the position check below runs on an unrotated
        // logo.
        slide(R.id.seekbarLogoRotation, 0);
        slide(R.id.seekbarLogoHorizontal, 30);
        slide(R.id.seekbarLogoVertical, 40);
        assertEquals(30f, stickerView.getStickerPosition(logo)[0], 0.5f);
        assertEquals(40f, stickerView.getStickerPosition(logo)[1], 0.5f);
        // The vertical label shows the raw progress value as text.
        assertEquals("40", ((android.widget.TextView) editor.findViewById(R.id.tvLogoVericalLogo)).getText().toString());
        slide(R.id.seekbarLogoSize, 30);
        // Progress 30 on the logo size bar gives a scale of 1.5.
        assertEquals(1.5f, logo.getCurrentScale(), 0.01f);

        click(R.id.llAdLogo);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LogoActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                resultWith("logoImagePath", "https://assets.example/logomaker/logos/tech_1.png"));
        waitUntil(() -> stickerView.getStickerCount() == 2);
        assertTrue(stickerView.getCurrentSticker() instanceof LogoSticker);
    }

    @Test
    public void backgroundTakesColourGradientImageCroppedPhotoAndTransparency() throws Exception {
        openBlank();
        click(R.id.llAdBackground);
        pickLoaded(R.id.hTextBackgroundBackgroundImagesRecyclerView, 0);
        // The first background image is applied asynchronously, so the test waits for the bitmap
        // background.
        waitUntil(() -> stickerView.getBackground() instanceof BitmapDrawable);

        tool(R.id.hBackgroundUtillsRecyclerView, "Color");
        item(R.id.hTextBackgroundColorRecyclerView, 1).performClick();
        assertEquals(AppUtils.getColorShades(Color.BLACK)[1], ((ColorDrawable) stickerView.getBackground()).getColor());
        tool(R.id.hBackgroundUtillsRecyclerView, "Gradient");
        // Opened from the background tools, the shared gradient type is 0, unlike the 1 seen in
        // the text test.
        assertEquals(0, GradientAdapter.selectedType);
        item(R.id.hTextBackgroundGradientColorRecyclerView, 2).findViewById(R.id.view).performClick();
        assertTrue(stickerView.getBackground() instanceof ShapeHolderDrawable);

        tool(R.id.hBackgroundUtillsRecyclerView, "Images");
        click(R.id.tvseeallImages);
        ShadowActivity.IntentForResult seeAll = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(BackgroundImagesActivity.class.getName(), seeAll.intent.getComponent().getClassName());

        tool(R.id.hBackgroundUtillsRecyclerView, "Imports");
        click(R.id.llBackgroundGallery);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery pick is started with request code 5; the returned image is then sent on to
        // cropping with request code 203.
        assertEquals(5, gallery.requestCode);
        // A 300 by 200 solid blue photo is written to the cache directory so the gallery result
        // can point at a real file.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(editor.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop screen is built from the intent the editor sent, and its result code and data
        // are fed back to the editor as is.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The 300 by 200 photo comes back as a 200 by 200 background, so the crop is square and
        // bounded by the shorter side.
        assertEquals(200, stickerView.getBackground().getIntrinsicWidth());
        assertEquals(200, stickerView.getBackground().getIntrinsicHeight());

        tool(R.id.hBackgroundUtillsRecyclerView, "Transparent");
        assertNull(stickerView.getBackground());
    }

    @Test
    public void canvasSelectsMovesDuplicatesDeletesListsLayersAndResets() throws Exception {
        openBlank();
        TextSticker text = addText("Shop");
        // Clearing the handled sticker makes the touch below select the text itself rather than
        // start with it already chosen.
        stickerView.setHandlingSticker(null);
        float[] corner = stickerView.getStickerPosition(text);
        // Aim at the sticker's centre: its top-left position plus half its width and height.
        float x = corner[0] + text.getWidth() / 2f;
        float y = corner[1] + text.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 3, y + 2);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(MotionEvent.ACTION_UP, x + 30, y + 20);
        assertSame(text, stickerView.getCurrentSticker());
        // After a first move of 3 by 2 and then one to 30 by 20, the sticker ends exactly 30 by 20
        // from where it started, so the small first step is not lost.
        assertEquals("the sticker follows the finger's full move", corner[0] + 30, stickerView.getStickerPosition(text)[0], 0.5f);
        assertEquals(corner[1] + 20, stickerView.getStickerPosition(text)[1], 0.5f);

        click(R.id.imageCopySticker);
        assertEquals(2, stickerView.getStickerCount());
        // The copy becomes the current sticker and keeps the same text.
        Sticker copy = stickerView.getCurrentSticker();
        assertEquals("Shop", ((TextSticker) copy).getText());

        click(R.id.iconLayer);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // A tap at the copy's top-left corner, where the delete icon sits, removes just that
        // sticker.
        float[] deleteIcon = stickerView.getStickerPosition(copy);
        touch(MotionEvent.ACTION_DOWN, deleteIcon[0], deleteIcon[1]);
        touch(MotionEvent.ACTION_UP, deleteIcon[0], deleteIcon[1]);
        assertEquals(1, stickerView.getStickerCount());

        click(R.id.imageRecetWork);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, stickerView.getStickerCount());
        // After a reset, the layers label ends in a line reading 00.
        assertTrue(editor.editorView.layersLabelView.getText().toString().endsWith("\n00"));
        assertTrue("reset empties the history", editor.undoList.isEmpty() && editor.redoList.isEmpty());
    }

    @Test
    public void undoAndRedoStepThroughAddsAdjustmentsFromZeroAndDeletes() throws Exception {
        openBlank();
        TextSticker text = addText("Logo");
        // Starting from a blank canvas, the text add is the only undo entry.
        assertEquals("a canvas started from scratch records the add", 1, editor.undoList.size());
        click(R.id.icon_undo_id);
        assertEquals(0, stickerView.getStickerCount());
        click(R.id.icon_redo_id);
        assertEquals(1, stickerView.getStickerCount());
        // Redo moves the entry back from the redo list to the undo list, leaving 1 and 0.
        assertEquals(1, editor.undoList.size());
        assertEquals(0, editor.redoList.size());

        stickerView.setHandlingSticker(text);
        SeekBar rotate = editor.findViewById(R.id.seekbarRotateText);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(rotate).getOnSeekBarChangeListener();
        // The start and stop tracking callbacks are called by hand around setProgress so the
        // rotation goes through the same path as a finger drag.
        drag.onStartTrackingTouch(rotate);
        rotate.setProgress(90);
        drag.onStopTrackingTouch(rotate);
        assertEquals(90f, text.getCurrentAngle(), 0.5f);
        click(R.id.icon_undo_id);
        click(R.id.icon_undo_id);
        // Two undos are needed after the drag to bring the angle back to its starting 0.
        assertEquals("a change from 0 is undone", 0f, text.getCurrentAngle(), 0.5f);

        // The move and removal go straight to the sticker view, not through the editor's buttons,
        // and undo still brings back the same instance at index 0.
        stickerView.moveSticker(text, 90, 100);
        stickerView.removeSticker(text);
        idle();
        click(R.id.icon_undo_id);
        assertEquals("the deleted text comes back", 1, stickerView.getStickerCount());
        assertSame(text, stickerView.getStickers().get(0));

        SeekBar opacity = editor.findViewById(R.id.seekbarTextOpacity);
        SeekBar.OnSeekBarChangeListener fade = shadowOf(opacity).getOnSeekBarChangeListener();
        fade.onStartTrackingTouch(opacity);
        opacity.setProgress(0);
        fade.onStopTrackingTouch(opacity);
        // The redo count before the two undos, so the check below shows both redos used up the
        // entries those undos made.
        int redoBefore = editor.redoList.size();
        click(R.id.icon_undo_id);
        click(R.id.icon_undo_id);
        assertEquals(255, text.getOpacity());
        click(R.id.icon_redo_id);
        click(R.id.icon_redo_id);
        // A value of 0 is redone as 0, not lost or replaced by a default.
        assertEquals("an opacity of 0 is redone", 0, text.getOpacity());
        assertEquals("both entries left redo", redoBefore, editor.redoList.size());
    }

    @Test
    public void aTextColourWithNoTextSelectedOnAnEmptyHistoryRecordsNothing() throws Exception {
        // The template with id 201 loads three stickers asynchronously, so the test waits for all
        // of them before adding text.
        open(new Intent(RuntimeEnvironment.getApplication(), CreateLogoActivity.class)
                .putExtra("isFromTemplateNew", true).putExtra("unique_id", "201"));
        waitUntil(() -> stickerView.getStickerCount() == 3);
        addText("Gone");
        tool(R.id.hTextUtillsRecyclerView, "Color");
        // This one undo empties the undo list, removing the added text, so no text is selected
        // when the swatch is tapped.
        click(R.id.icon_undo_id);
        assertTrue(editor.undoList.isEmpty());
        View swatch = item(R.id.hTextUtillsColorRecyclerView, 1);
        assertTrue(swatch.isShown());
        swatch.performClick();
        // A swatch tapped while no text is selected leaves the history empty.
        assertTrue("a colour with no text selected records nothing", editor.undoList.isEmpty());
    }

    @Test
    public void eachToolTagAndTabOpensItsPanel() {
        openBlank();
        // Each row holds a tool label, the index passed with it and the panel that must then be
        // visible; the same label with a different index opens a different panel, so the index
        // picks which tool group the label belongs to.
        Object[][] cases = {
                {"Font", -1, R.id.llFontlayout}, {"Color", 3, R.id.llColorlayout},
                {"Color", 13, R.id.llBackgroundColorlayout}, {"Color", 19, R.id.llShapeColorlayout},
                {"Color", 22, R.id.llLogoColorlayout}, {"Gradient", 14, R.id.llBackgroundGradientColorlayout},
                {"Gradient", 18, R.id.llShapeGradientColorlayout}, {"Size", 17, R.id.llShapeSizelayout},
                {"Size", 24, R.id.llLogoSizelayout}, {"Rotate", 5, R.id.llRotatelayout},
                {"Rotate", 16, R.id.llShapeRotatelayout}, {"Opacity", 8, R.id.llOpacitylayout},
                {"Opacity", 23, R.id.llLogoOpacitylayout}, {"Horizental", 0, R.id.llLogoHorizontallayout},
        };
        for (Object[] c : cases) {
            editor.onToolSelected((String) c[0], (Integer) c[1]);
            // The message names the label and index, so a failure shows which row broke.
            assertEquals(c[0] + " " + c[1], View.VISIBLE, editor.findViewById((Integer) c[2]).getVisibility());
        }
    }

    @Test
    public void anImageBackgroundReplayedByUndoLeavesTheNextChangeRecorded() throws Exception {
        openBlank();
        editor.onBackgroundColorSelected(Color.RED);
        editor.onBackgroundImageSelected("https://assets.example/logomaker/backgrounds/bg_1.png");
        // Image backgrounds load asynchronously, so the test waits until both the colour and the
        // image have their undo entries.
        waitUntil(() -> editor.undoList.size() == 2);
        click(R.id.icon_undo_id);
        click(R.id.icon_redo_id);
        // Undo then redo puts the image background back.
        assertTrue(stickerView.getBackground() instanceof BitmapDrawable);
        editor.onBackgroundColorSelected(Color.GREEN);
        // The colour chosen after the image was replayed adds a third entry, so replaying the
        // image leaves later changes still recorded.
        assertEquals("the colour after a replayed image is recorded", 3, editor.undoList.size());
    }
}
