package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.ExtraViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.StickerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AppUtils;
import listeners.OnStickerOperationAdapter;
import stickers.LayerTouchCallback;
import stickers.LayersAdapter;
import stickers.LogoSticker;
import stickers.Sticker;
import stickers.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewTest {

    private AppCompatActivity activity;
    private EditorView editorView;
    private StickerView stickerView;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        editorView = new EditorView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.editorLayersLabel, "true").build());
        activity.setContentView(editorView);
        shadowOf(Looper.getMainLooper()).idle();
        stickerView = editorView.getStickerView();
        // the screen's own listener hands each event on to EditorView's, as CreateLogoActivity does
        stickerView.setOnStickerOperationListener(new OnStickerOperationAdapter() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                editorView.getOnStickerOperationAdapter().onStickerAdded(sticker);
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                editorView.getOnStickerOperationAdapter().onStickerDeleted(sticker);
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                events.add("click");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                events.add("double");
            }

            @Override
            public void onStickerMoved(Sticker sticker) {
                events.add("moved");
            }
        });
    }

    private LogoSticker logoAt(float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        LogoSticker logo = new LogoSticker(activity, new BitmapDrawable(activity.getResources(), bitmap));
        stickerView.addSticker(logo);
        stickerView.moveSticker(logo, x, y);
        return logo;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void textInputAddsATextStickerAndCancelResetsTheTools() {
        editorView.showAddTextInput();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.smartInput);
        dialog.findViewById(R.id.btnAction1).performClick();
        assertTrue("an empty input keeps the dialog open", dialog.isShowing());
        assertEquals(0, stickerView.getStickerCount());

        input.setText("Coffee");
        dialog.findViewById(R.id.btnAction1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, stickerView.getStickerCount());
        TextSticker text = (TextSticker) stickerView.getCurrentSticker();
        assertEquals("Coffee", text.getText());
        assertEquals("01", editorView.layersLabelView.getSecondaryText());

        editorView.showEditTextInput();
        dialog = ShadowDialog.getLatestDialog();
        input = dialog.findViewById(R.id.smartInput);
        assertEquals("Coffee", input.getText().toString());
        input.setText("Tea");
        dialog.findViewById(R.id.btnAction1).performClick();
        assertEquals("Tea", text.getText());
        assertEquals(1, stickerView.getStickerCount());

        AppUtils.isEditMode = false;
        AppUtils.resetToolsEvent.setValue(false);
        editorView.showAddTextInput();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, AppUtils.resetToolsEvent.getValue());
        assertEquals(1, stickerView.getStickerCount());
    }

    @Test
    public void aLongTextShrinksToFitTheScreenAndACurveBendsItsBox() {
        TextSticker text = new TextSticker(activity);
        text.setText("Fresh coffee every single morning", true);
        float screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue(text.getTextSize() < 32 * activity.getResources().getDisplayMetrics().density);
        assertTrue(text.getWidth() <= screen);
        int straightWidth = text.getWidth();
        int straightHeight = text.getHeight();

        text.setCurveDown(50);
        text.resizeText();
        assertTrue("half a circle is narrower than the line", text.getWidth() < straightWidth);
        assertTrue(text.getHeight() > straightHeight);
        text.setCurveAngle(90);
        assertEquals("a curve up replaces the curve down", 0, text.getCurveDown());
    }

    @Test
    public void touchSelectsAndDragsTheTopSticker() {
        LogoSticker bottom = logoAt(50, 50);
        LogoSticker top = logoAt(80, 80);
        stickerView.setHandlingSticker(null);

        touch(MotionEvent.ACTION_DOWN, 120, 120);
        assertSame(top, stickerView.getCurrentSticker());
        touch(MotionEvent.ACTION_MOVE, 160, 150);
        touch(MotionEvent.ACTION_UP, 160, 150);
        assertEquals(120, stickerView.getStickerPosition(top)[0], 0.5f);
        assertEquals(110, stickerView.getStickerPosition(top)[1], 0.5f);
        assertEquals(50, stickerView.getStickerPosition(bottom)[0], 0.5f);
        assertEquals(List.of("moved"), events);

        touch(MotionEvent.ACTION_DOWN, 60, 60);
        assertSame("only the bottom sticker is under this point", bottom, stickerView.getCurrentSticker());
    }

    @Test
    public void aSecondTapSoonAfterIsADoubleTap() {
        logoAt(50, 50);
        tap(100, 100);
        tap(100, 100);
        assertEquals(List.of("click", "double"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StickerView.DOUBLE_TAP_TIMEOUT + 100));
        tap(100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StickerView.DOUBLE_TAP_TIMEOUT + 100));
        tap(100, 100);
        assertEquals(List.of("click", "double", "click", "click"), events);
    }

    @Test
    public void duplicateAddsACopyAndTheDeleteIconRemovesTheSelectedSticker() {
        LogoSticker logo = logoAt(50, 50);
        stickerView.duplicateSticker(logo, activity);
        assertEquals(2, stickerView.getStickerCount());
        Sticker copy = stickerView.getCurrentSticker();
        assertNotEquals(logo, copy);
        assertTrue(copy instanceof LogoSticker);
        assertEquals(100, copy.getWidth());
        assertEquals("02", editorView.layersLabelView.getSecondaryText());

        float[] topLeft = stickerView.getStickerPosition(copy);
        tap(topLeft[0], topLeft[1]);
        assertEquals(1, stickerView.getStickerCount());
        assertSame(logo, stickerView.getStickers().get(0));
        assertEquals("01", editorView.layersLabelView.getSecondaryText());
    }

    @Test
    public void layersPopupListsTheStickersTopFirstAndReordersThem() {
        LogoSticker bottom = logoAt(10, 10);
        LogoSticker top = logoAt(60, 60);
        editorView.showLayersPopup(editorView.layersLabelView);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 200, 400);
        assertEquals(2, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        new LayerTouchCallback((LayersAdapter) list.getAdapter()).onMove(list, first, second);
        assertEquals(List.of(top, bottom), stickerView.getStickers());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSame(bottom, stickerView.getCurrentSticker());
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void savesAJpgOnWhiteAndAPngThatKeepsTransparency() throws Exception {
        logoAt(100, 100);
        File png = new File(activity.getCacheDir(), "logo.png");
        editorView.saveImage(png, "PNG");
        Bitmap saved = decode(png);
        assertEquals(stickerView.getWidth(), saved.getWidth());
        assertEquals(0, Color.alpha(saved.getPixel(5, 5)));
        assertEquals(Color.RED, saved.getPixel(150, 150));

        File jpg = new File(activity.getCacheDir(), "logo.jpg");
        editorView.saveImage(jpg, "JPG");
        saved = decode(jpg);
        int corner = saved.getPixel(5, 5);
        assertTrue(Color.red(corner) > 250 && Color.green(corner) > 250 && Color.blue(corner) > 250);
        assertTrue(Color.red(saved.getPixel(150, 150)) > 200 && Color.green(saved.getPixel(150, 150)) < 50);
    }
}
