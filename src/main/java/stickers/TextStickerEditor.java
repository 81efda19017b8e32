package stickers;

import android.graphics.Shader;
import android.graphics.Typeface;

import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.StickerView;

/**
 * The editor's text tools: each changes the sticker view's current text sticker, fits it again and
 * redraws; with no text selected they do nothing. setOpacity acts on any current sticker.
 */
public final class TextStickerEditor {

    private TextStickerEditor() {
    }

    private static TextSticker currentText(StickerView stickerView) {
        Sticker sticker = stickerView.getCurrentSticker();
        return sticker instanceof TextSticker ? (TextSticker) sticker : null;
    }

    private static void refresh(StickerView stickerView, TextSticker sticker) {
        // Refits first, so the view redraws with the new box size.
        sticker.resizeText();
        stickerView.refreshSticker(sticker);
    }

    /** Opacity 0 to 255 of the current sticker, of any kind. */
    public static void setOpacity(StickerView stickerView, int opacity) {
        // Any kind of current sticker; with none selected, nothing happens.
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker != null) {
            sticker.setAlpha(opacity);
            stickerView.refreshSticker(sticker);
        }
    }

    /** A plain colour; it replaces a gradient. */
    public static void setTextColor(StickerView stickerView, int color) {
        TextSticker sticker = currentText(stickerView);
        if (sticker != null) {
            // Clears the gradient, which would otherwise paint over the colour.
            sticker.setTextShader(null);
            sticker.setTextColor(color);
            refresh(stickerView, sticker);
        }
    }

    public static void setTextGradient(StickerView stickerView, Shader shader) {
        TextSticker sticker = currentText(stickerView);
        if (sticker != null) {
            sticker.setTextShader(shader);
            refresh(stickerView, sticker);
        }
    }

    public static void setTypeface(StickerView stickerView, Typeface typeface) {
        TextSticker sticker = currentText(stickerView);
        if (sticker != null) {
            sticker.setTypeface(typeface);
            refresh(stickerView, sticker);
        }
    }

    /** percent: 0 keeps the normal line height, 100 doubles it. */
    public static void setLineSpacing(StickerView stickerView, float percent) {
        TextSticker sticker = currentText(stickerView);
        if (sticker != null) {
            // For example, 50 gives 1.5 times the line height.
            sticker.setLineSpacing(1 + percent / 100f);
            refresh(stickerView, sticker);
        }
    }

    /** percent: 100 adds one text size between letters. */
    public static void setLetterSpacing(StickerView stickerView, float percent) {
        TextSticker sticker = currentText(stickerView);
        if (sticker != null) {
            // For example, 100 becomes 1.0 em.
            sticker.setLetterSpacing(percent / 100f);
            refresh(stickerView, sticker);
        }
    }

    /** percent: 0 shows no shadow, 100 a solid one. */
    public static void setShadowOpacity(StickerView stickerView, int percent) {
        TextSticker sticker = currentText(stickerView);
        if (sticker != null) {
            // Integer maths, so 50 gives 127.
            sticker.setShadowOpacity(percent * 255 / 100);
            refresh(stickerView, sticker);
        }
    }

    /** Bends the text upwards over angle degrees of arc. */
    public static void applyCurveAngle(StickerView stickerView, float angle) {
        TextSticker sticker = currentText(stickerView);
        if (sticker != null) {
            sticker.setCurveAngle(angle);
            refresh(stickerView, sticker);
        }
    }

    /** Bends the text downwards by percent of a full circle. */
    public static void setCurveDown(StickerView stickerView, int percent) {
        TextSticker sticker = currentText(stickerView);
        if (sticker != null) {
            sticker.setCurveDown(percent);
            refresh(stickerView, sticker);
        }
    }

    /**
     * Bends the text by percent of a full circle, upwards when up, else downwards. The curve is
     * laid out in the sticker's own box, so the sticker keeps its scale.
     */
    public static void setCurveUp(StickerView stickerView, boolean up, float percent, float scale) {
        if (up) {
            // Up takes degrees at 3.6 per percent, so 50 gives 180.
            applyCurveAngle(stickerView, percent * 3.6f);
        } else {
            // Down takes the percent itself, and the cast drops any fraction, so 12.7 becomes 12.
            setCurveDown(stickerView, (int) percent);
        }
    }
}
