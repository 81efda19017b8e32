package listeners;

import stickers.Sticker;

/** What StickerView tells about its stickers as the user or the code changes them. */
public interface OnStickerOperationListener {
    /**
     * Each callback gets the sticker concerned; extend OnStickerOperationAdapter to handle only
     * some.
     */
    void onStickerAdded(Sticker sticker);

    void onStickerClicked(Sticker sticker);

    void onStickerDeleted(Sticker sticker);

    void onStickerMoved(Sticker sticker);

    void onStickerTouchedDown(Sticker sticker);

    void onStickerDoubleTapped(Sticker sticker);
}
