package listeners;

import android.view.MotionEvent;

/** Every touch that reaches StickerView. */
public interface OnStickerViewListener {
    /**
     * Gets every touch StickerView receives, on a sticker or not.
     */
    void onTouch(MotionEvent motionEvent);
}
