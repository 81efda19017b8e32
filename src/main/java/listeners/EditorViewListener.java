package listeners;

import android.view.MotionEvent;

import stickers.Sticker;

/** What EditorView tells its screen: the image was saved, a touch, a layer picked, a reset. */
public interface EditorViewListener {
    void onSaved(String path);

    void onSaveFailed();

    void onTouch(MotionEvent event);

    void onStickerSelected(Sticker sticker);

    /**
     * Empty by default, so listeners override it only when resets matter.
     */
    default void onReset() {
    }
}
