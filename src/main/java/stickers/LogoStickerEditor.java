package stickers;

import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker.StickerView;

/** The editor's logo tools: they change the current logo sticker, if one is selected. */
public final class LogoStickerEditor {

    private LogoStickerEditor() {
    }

    /**
     * Only a logo sticker is tinted. With any other kind of sticker current, or none, nothing
     * changes.
     */
    public static void setColor(StickerView stickerView, int color) {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof LogoSticker) {
            sticker.setColor(color);
            stickerView.refreshSticker(sticker);
        }
    }
}
