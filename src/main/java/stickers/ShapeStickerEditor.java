/*
 * Applies a colour or a gradient to the view's current sticker only when that sticker is a
 * ShapeSticker, then has the view refresh it. Any other selection, or no selection, is left
 * unchanged.
 */
package stickers;

import android.graphics.Shader;

import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.StickerView;

/** The editor's shape tools: they change the current shape sticker, if one is selected. */
public final class ShapeStickerEditor {

    private ShapeStickerEditor() {
    }

    public static void setColor(StickerView stickerView, int color) {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof ShapeSticker) {
            sticker.setColor(color);
            stickerView.refreshSticker(sticker);
        }
    }

    public static void setGradient(StickerView stickerView, Shader shader) {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof ShapeSticker) {
            // On a Sticker, setting a shader clears its colour, and setting a colour clears its
            // shader.
            sticker.setShader(shader);
            stickerView.refreshSticker(sticker);
        }
    }
}
