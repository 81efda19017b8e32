package collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import multitouch.MultiTouchListener;

/** One image card of a collage: it may fill the collage, be locked in place and show a border. */
public class CollageCard extends ImageView {

    private final Paint borderPaint = new Paint();
    public boolean fitScreen;
    public boolean cardLock;
    public boolean showBorder;

    public CollageCard(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // 4 dp converted to pixels: at density 2 the stroke is 8 px.
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /** A card that fits the screen fills the whole collage. */
    public void setFitScreen(boolean fitScreen) {
        this.fitScreen = fitScreen;
    }

    public boolean isWide() {
        // Reads the same flag as fitScreen, under another name.
        return fitScreen;
    }

    public void setCardLock(boolean cardLock) {
        this.cardLock = cardLock;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        // Redraws at once; the other setters leave redrawing to the caller.
        invalidate();
    }

    public void setOnMultiTouchListener(MultiTouchListener listener) {
        setOnTouchListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            // Drawn over the image. The stroke straddles the edge, so half its width falls outside
            // the view and is clipped.
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }
}
