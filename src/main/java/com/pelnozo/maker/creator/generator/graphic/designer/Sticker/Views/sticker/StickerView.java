/*
 * Keeps an ordered list of stickers, each placed by its own matrix, and one handling sticker that
 * the editing calls and the touches act on. Calls such as moveSticker, rotateSticker and
 * scaleSticker post a change onto the sticker's matrix, measured from its current mapped points,
 * then invalidate. Touch handling is a small state machine: ACTION_DOWN picks a mode, movement
 * past the touch slop turns on dragging or zoom-and-rotate, and ACTION_UP deletes, taps or reports
 * the move. Saving draws the whole view into a bitmap with the selection hidden.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.OnStickerOperationListener;
import listeners.OnStickerViewListener;
import stickers.Sticker;
import stickers.TextProperties;
import stickers.TextSticker;

/**
 * The sticker canvas. It draws its stickers in list order (the last on top) and, around the
 * handling sticker, a border with a delete icon at the top left and a scale-and-rotate icon at the
 * bottom right. A touch selects the top sticker under the finger and drags it; a tap clicks it,
 * and a second tap on it within DOUBLE_TAP_TIMEOUT ms is a double tap.
 */
public class StickerView extends View {

    /**
     * The longest gap in milliseconds between two taps on the same sticker for onStickerTapped to
     * report a double tap.
     */
    public static final long DOUBLE_TAP_TIMEOUT = 300;
    /**
     * The floor for scale. scaleSticker clamps to it, and a zoom step that would go below it keeps
     * its rotation but drops the scaling.
     */
    private static final float MIN_SCALE = 0.05f;
    /**
     * Touch modes: chosen on ACTION_DOWN and reset to NONE on ACTION_UP.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int DELETE = 2;
    private static final int ZOOM = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * A copy of the sticker's matrix at the start of a zoom. Each move rebuilds from it, so scale
     * and angle are measured from the start of the gesture and do not compound.
     */
    private final Matrix zoomStartMatrix = new Matrix();
    private Sticker handlingSticker;
    private OnStickerOperationListener onStickerOperationListener;
    private OnStickerViewListener onStickerViewListener;
    private String fontsDirectoryInAssets = "fonts";
    private boolean textReplaceable;
    private Paint borderPaint;
    private Paint deleteIconPaint;
    private Paint zoomIconPaint;
    private Paint iconMarkPaint;
    private float iconRadius;
    private float touchSlop;
    private int mode = NONE;
    /**
     * Set once the finger has gone past touchSlop from the down point, and kept until the next
     * down, so small jitter still counts as a tap.
     */
    private boolean moved;
    private float downX;
    private float downY;
    /**
     * The previous move position, used for the drag delta. It is updated only once moved is set,
     * so the first drag step covers the whole slop distance from the down point.
     */
    private float lastX;
    private float lastY;
    /**
     * The sticker's centre at the start of the zoom, fixed for the whole gesture even as the
     * sticker turns.
     */
    private float[] zoomCenter;
    /**
     * Cleared after a double tap, so a third quick tap counts as a single click again.
     */
    private Sticker lastClickedSticker;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Sets up the border and icon paints and the touch slop from the screen's density. */
    public void init() {
        // Sizes are in dp scaled by density: a 2 dp border and a 12 dp icon radius. At density 3
        // the icon radius is 36 px.
        float density = getResources().getDisplayMetrics().density;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * density);
        deleteIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deleteIconPaint.setColor(Color.RED);
        zoomIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        zoomIconPaint.setColor(Color.BLUE);
        iconMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconMarkPaint.setColor(Color.WHITE);
        iconMarkPaint.setStrokeWidth(2 * density);
        iconRadius = 12 * density;
        // The scaled touch slop is already in pixels.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerViewListener(OnStickerViewListener listener) {
        this.onStickerViewListener = listener;
    }

    public String getFontsDirectoryInAssets() {
        return fontsDirectoryInAssets;
    }

    public void setFontsDirectoryInAssets(String fontsDirectoryInAssets) {
        this.fontsDirectoryInAssets = fontsDirectoryInAssets;
    }

    /** Whether the next text input is to replace the current text sticker. */
    public void setTextReplaceable(boolean textReplaceable) {
        this.textReplaceable = textReplaceable;
    }

    /** The stickers, bottom first; reordering this list reorders the layers. */
    public List<Sticker> getStickers() {
        // The live list, not a copy. Changes made through it skip the listener and invalidate, so
        // the caller must trigger the redraw.
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public void setHandlingSticker(Sticker sticker) {
        // Sets the selection without adding the sticker to the list or telling the listener.
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Adds the sticker on top and selects it. A new sticker (not placed yet) is scaled down to fit
     * the canvas if it is larger, and centred.
     */
    public StickerView addSticker(Sticker sticker) {
        // An identity matrix marks a sticker that has never been placed. Before layout, with a
        // zero width or height, it is added unscaled. Example: a 1000x500 sticker on a 500x800
        // view gets fit = min(1, min(0.5, 1.6)) = 0.5, so it becomes 500x250 and is then centred.
        if (sticker.getMatrix().isIdentity() && getWidth() > 0 && getHeight() > 0) {
            float fit = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
            sticker.getMatrix().setScale(fit, fit);
            moveToCenter(sticker);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    /** Adds a copy of the sticker, a little below and right of it; with none, asks to select one. */
    public void duplicateSticker(Sticker sticker, Context context) {
        if (sticker == null) {
            Toast.makeText(context, R.string.please_select_sticker, Toast.LENGTH_SHORT).show();
            return;
        }
        // The copy is offset by two icon radii on both axes, so its icons do not cover the
        // original's. After postTranslate the matrix is no longer identity, so addSticker keeps
        // this position instead of refitting.
        Sticker copy = sticker.copy();
        copy.getMatrix().postTranslate(iconRadius * 2, iconRadius * 2);
        addSticker(copy);
    }

    public boolean removeSticker(Sticker sticker) {
        // Returns false for null or for a sticker not in the list, with no listener call and no
        // redraw.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    /**
     * Unlike removeSticker, this tells the listener nothing.
     */
    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    /** Empties the canvas for a new design. */
    public void resetView() {
        removeAllStickers();
        textReplaceable = false;
    }

    /** Moves the sticker so that its top-left corner (bound points 2 and 5) lands on (x, y). */
    public void moveSticker(Sticker sticker, float x, float y) {
        float[] points = sticker.getMappedBoundPoints();
        // postTranslate applies in canvas coordinates after the existing transform, so the shift
        // holds whatever the sticker's rotation or scale.
        sticker.getMatrix().postTranslate(x - points[2], y - points[5]);
        invalidate();
    }

    /** The canvas point that moveSticker places: the top-left corner. */
    public float[] getStickerPosition(Sticker sticker) {
        float[] points = sticker.getMappedBoundPoints();
        return new float[]{points[2], points[5]};
    }

    public void moveToCenter(Sticker sticker) {
        float[] center = sticker.getMappedCenterPoint();
        // Moves the sticker's centre to half the view's width and height; before layout that point
        // is (0, 0).
        sticker.getMatrix().postTranslate(getWidth() / 2f - center[0], getHeight() / 2f - center[1]);
        invalidate();
    }

    /** Turns the sticker about its centre to the given angle in degrees. */
    public void rotateSticker(Sticker sticker, float degrees) {
        float[] center = sticker.getMappedCenterPoint();
        // Posts only the difference from the current angle, so the result is absolute. From 10
        // degrees, asking for 30 turns by 20, and asking for 30 again turns by 0.
        sticker.getMatrix().postRotate(degrees - sticker.getCurrentAngle(), center[0], center[1]);
        invalidate();
    }

    /** Scales the sticker about its centre to the given scale, 1 being its own size. */
    public void scaleSticker(Sticker sticker, float scale) {
        float[] center = sticker.getMappedCenterPoint();
        // The factor is relative to the current scale: from 2.0, asking for 0.5 posts 0.25. Asking
        // for 0.01 is clamped to 0.05, which from 2.0 is a factor of 0.025.
        float factor = Math.max(scale, MIN_SCALE) / sticker.getCurrentScale();
        sticker.getMatrix().postScale(factor, factor, center[0], center[1]);
        invalidate();
    }

    /** Keeps the position on the 510-unit template canvas with the sticker. */
    public void setStickerLayoutPosition(Sticker sticker, float x, float y) {
        sticker.setLayoutPosition(x, y);
    }

    public void refreshSticker(Sticker sticker) {
        invalidate();
    }

    /** Restyles the current text sticker from the given properties. */
    public void updateTextSticker(TextProperties properties) {
        // Does nothing when the selection is null or is not a text sticker. All properties are set
        // before resizeText, so the resize runs on the final text, font, spacing and shadow.
        if (handlingSticker instanceof TextSticker) {
            TextSticker sticker = (TextSticker) handlingSticker;
            sticker.setText(properties.getText(), false);
            sticker.setTextColor(properties.getColor());
            sticker.setTypeface(properties.getTypeface());
            sticker.setFontName(properties.getFontName());
            sticker.setTextAlign(properties.getAlignment());
            sticker.setLetterSpacing(properties.getLetterSpacing());
            sticker.setShadow(properties.getShadow());
            sticker.setOpacity(properties.getOpacity());
            sticker.resizeText();
            invalidate();
        }
    }

    public void showSelectStickerMessage() {
        Toast.makeText(getContext(), R.string.please_select_sticker, Toast.LENGTH_SHORT).show();
    }

    /** The canvas as the user made it: background and stickers, without the selection border. */
    private Bitmap createBitmap() {
        // Hides the selection during the draw, so the border and icons are left out, then restores
        // it. Calling draw rather than onDraw also paints the view's background.
        Sticker selected = handlingSticker;
        handlingSticker = null;
        // At least 1x1, because Bitmap.createBitmap throws for a zero size, as happens before
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handlingSticker = selected;
        return bitmap;
    }

    public boolean saveToFile(File file, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100, which PNG ignores. Returns compress's result; an IOException, including
            // failing to open the file, gives false.
            return createBitmap().compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order is draw order, so the last sticker ends up on top. This matches
        // findStickerAt, which searches from the end.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null) {
            float[] p = handlingSticker.getMappedBoundPoints();
            // Four segments join the four mapped corner points in order and back to the first.
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[4], p[5],
                    p[4], p[5], p[6], p[7], p[6], p[7], p[0], p[1]}, borderPaint);
            // The delete icon gets a white cross reaching half the radius each way; the zoom icon
            // gets a single diagonal.
            float mark = iconRadius / 2;
            canvas.drawCircle(p[2], p[3], iconRadius, deleteIconPaint);
            canvas.drawLine(p[2] - mark, p[3] - mark, p[2] + mark, p[3] + mark, iconMarkPaint);
            canvas.drawLine(p[2] - mark, p[3] + mark, p[2] + mark, p[3] - mark, iconMarkPaint);
            canvas.drawCircle(p[6], p[7], iconRadius, zoomIconPaint);
            canvas.drawLine(p[6] - mark, p[7] - mark, p[6] + mark, p[7] + mark, iconMarkPaint);
        }
    }

    private boolean onIcon(float iconX, float iconY, float x, float y) {
        // The hit area is 1.5 times the drawn radius, so at a 36 px radius a touch up to 54 px
        // from the centre counts.
        return Math.hypot(x - iconX, y - iconY) <= iconRadius * 1.5f;
    }

    /** The top sticker under the point, or null. */
    private Sticker findStickerAt(float x, float y) {
        // Searched from the top, so where stickers overlap the one drawn last is picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the view listener first, whatever the mode.
        if (onStickerViewListener != null) {
            onStickerViewListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                mode = NONE;
                // Icons count only for the current selection and are tested before the stickers,
                // so a touch on the delete icon wins over a sticker beneath it. A touch on empty
                // canvas clears the selection.
                float[] p = handlingSticker == null ? null : handlingSticker.getMappedBoundPoints();
                if (p != null && onIcon(p[2], p[3], x, y)) {
                    mode = DELETE;
                } else if (p != null && onIcon(p[6], p[7], x, y)) {
                    mode = ZOOM;
                    zoomStartMatrix.set(handlingSticker.getMatrix());
                    zoomCenter = handlingSticker.getMappedCenterPoint();
                } else {
                    handlingSticker = findStickerAt(x, y);
                    if (handlingSticker != null) {
                        mode = DRAG;
                        if (onStickerOperationListener != null) {
                            onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                        }
                    }
                }
                invalidate();
                // Returning false for a touch on empty canvas means the rest of that gesture's
                // events are not delivered to this view.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays moved even if the finger comes back.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                // In DELETE mode, moves are ignored until the finger lifts.
                if (mode == DRAG && moved) {
                    handlingSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == ZOOM && moved) {
                    zoomAndRotate(x, y);
                }
                if (moved) {
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A press that started on the delete icon deletes on lift, even if the finger
                // moved.
                if (mode == DELETE && handlingSticker != null) {
                    removeSticker(handlingSticker);
                } else if (mode == DRAG && !moved) {
                    // A DRAG without movement is a tap; a ZOOM without movement reports nothing.
                    onStickerTapped(handlingSticker);
                } else if ((mode == DRAG || mode == ZOOM) && moved && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerMoved(handlingSticker);
                }
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void zoomAndRotate(float x, float y) {
        // The scale is the ratio of the finger's distance from the centre now to its distance at
        // the down point, and the turn is the change of its angle. Example: down 100 px right of
        // the centre and now 200 px below it gives a factor of 2 and a 90-degree turn.
        float startDistance = (float) Math.hypot(downX - zoomCenter[0], downY - zoomCenter[1]);
        float distance = (float) Math.hypot(x - zoomCenter[0], y - zoomCenter[1]);
        double startAngle = Math.toDegrees(Math.atan2(downY - zoomCenter[1], downX - zoomCenter[0]));
        double angle = Math.toDegrees(Math.atan2(y - zoomCenter[1], x - zoomCenter[0]));
        Matrix matrix = handlingSticker.getMatrix();
        // Rebuilding from the start matrix keeps the gesture absolute, so many small moves give
        // the same result as one large move.
        matrix.set(zoomStartMatrix);
        // A down point exactly on the centre leaves no distance to divide by, so only the rotation
        // applies.
        if (startDistance > 0) {
            float factor = distance / startDistance;
            // A step that would take the scale below MIN_SCALE is skipped, and only the rotation
            // is applied.
            if (handlingSticker.getCurrentScale() * factor >= MIN_SCALE) {
                matrix.postScale(factor, factor, zoomCenter[0], zoomCenter[1]);
            }
        }
        matrix.postRotate((float) (angle - startAngle), zoomCenter[0], zoomCenter[1]);
        invalidate();
    }

    private void onStickerTapped(Sticker sticker) {
        long now = SystemClock.uptimeMillis();
        // With no listener, taps are not recorded either.
        if (onStickerOperationListener == null) {
            return;
        }
        // The gap test is strict: clicks on the same sticker at 1000 ms and 1250 ms are a double
        // tap, while 1000 ms and 1300 ms are two single clicks.
        if (sticker == lastClickedSticker && now - lastClickTime < DOUBLE_TAP_TIMEOUT) {
            lastClickedSticker = null;
            onStickerOperationListener.onStickerDoubleTapped(sticker);
        } else {
            lastClickedSticker = sticker;
            lastClickTime = now;
            onStickerOperationListener.onStickerClicked(sticker);
        }
    }
}
