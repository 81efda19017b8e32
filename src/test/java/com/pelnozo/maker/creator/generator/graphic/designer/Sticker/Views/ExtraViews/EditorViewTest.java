/*
 * Each test gets a fresh AppCompatActivity holding an EditorView built with editorLayersLabel set,
 * and the main looper is drained so pending layout work runs first. Native graphics mode gives
 * real text measurement, which the width and height comparisons in the second test depend on.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.ExtraViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import app.ads.AppUtils;
import stickers.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editor canvas's rules that no screen test reaches: Cancel in the text input resets the
 * editor's tools, and the fitting of a long or curved text's box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewTest {

    private AppCompatActivity activity;
    private EditorView editorView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        editorView = new EditorView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.editorLayersLabel, "true").build());
        activity.setContentView(editorView);
        // Without draining the looper, work posted while attaching the view would still be pending
        // when each test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelInTheTextInputResetsTheTools() {
        // Both values are static and outlive a test, so they are set to known values before the
        // text input opens.
        AppUtils.isEditMode = false;
        AppUtils.resetToolsEvent.setValue(false);
        editorView.showAddTextInput();
        // btnAction2 is the input dialog's Cancel button; the change to resetToolsEvent is posted,
        // hence the idle before the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, AppUtils.resetToolsEvent.getValue());
    }

    @Test
    public void aLongTextShrinksToFitTheScreenAndACurveBendsItsBox() {
        TextSticker text = new TextSticker(activity);
        text.setText("Fresh coffee every single morning", true);
        float screen = activity.getResources().getDisplayMetrics().widthPixels;
        // The sentence is long enough that it has to be shrunk to stay within the screen width.
        assertTrue(text.getWidth() <= screen);
        int straightWidth = text.getWidth();
        int straightHeight = text.getHeight();

        text.setCurveDown(50);
        // resizeText is called after setCurveDown to refit the box, the same order the editor's
        // text tools use through refresh.
        text.resizeText();
        // Bent over half a circle, the text's box is narrower and taller than the straight line's.
        assertTrue("half a circle is narrower than the line", text.getWidth() < straightWidth);
        assertTrue(text.getHeight() > straightHeight);
        text.setCurveAngle(90);
        // Setting an upward angle clears the downward curve to 0, so only one bend is active at a
        // time.
        assertEquals("a curve up replaces the curve down", 0, text.getCurveDown());
    }
}
