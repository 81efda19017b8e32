/*
 * Each of the six methods ignores its sticker, null included, and returns at once. An override
 * therefore need not call super, and any event left alone has no effect.
 */
package listeners;

import stickers.Sticker;

/** An OnStickerOperationListener that does nothing, for listeners that override a few events. */
public class OnStickerOperationAdapter implements OnStickerOperationListener {
    @Override
    public void onStickerAdded(Sticker sticker) {
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
    }

    @Override
    public void onStickerMoved(Sticker sticker) {
    }

    @Override
    public void onStickerTouchedDown(Sticker sticker) {
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
    }
}
