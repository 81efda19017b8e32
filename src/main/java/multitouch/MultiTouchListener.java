/*
 * Moves the touched view by the finger's travel between events, adding it to the view's
 * translation. When the view is a CollageCard, a touch shows its border and its lock keeps it from
 * moving.
 */
package multitouch;

import android.view.MotionEvent;
import android.view.View;

import collage.CollageCard;

/** Drags the touched card with the finger and shows its border; a locked card stays put. */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        CollageCard card = v instanceof CollageCard ? (CollageCard) v : null;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, and
                // coordinates relative to the view would shift with it.
                lastX = motionEvent.getRawX();
                lastY = motionEvent.getRawY();
                if (card != null) {
                    card.setShowBorder(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (card == null || !card.cardLock) {
                    v.setTranslationX(v.getTranslationX() + motionEvent.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + motionEvent.getRawY() - lastY);
                }
                // The last point is updated even while a card is locked, so an unlock during a
                // drag does not make the card jump by the distance already travelled.
                lastX = motionEvent.getRawX();
                lastY = motionEvent.getRawY();
                break;
            default:
                break;
        }
        // Consuming every event keeps the move events coming for the rest of the gesture.
        return true;
    }
}
