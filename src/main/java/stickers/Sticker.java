package stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * One item on the canvas: its content sits in its own box (0, 0, width, height) and a matrix
 * places it (move, rotate, scale). Image stickers draw their drawable, tinted with a colour or
 * filled with a shader; text stickers draw their text instead.
 */
public abstract class Sticker {

    protected final Matrix matrix = new Matrix();
    protected Drawable drawable;
    /**
     * 0 to 255; 255 draws fully opaque.
     */
    protected int alpha = 255;
    /**
     * 0 means no tint, so draw keeps the drawable's own colours.
     */
    protected int color;
    protected Shader shader;
    private float layoutX;
    private float layoutY;

    public Matrix getMatrix() {
        return matrix;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /** Corners of the box from the bottom left, clockwise: 2, 3 is the top left, 4, 5 the top right. */
    public float[] getBoundPoints() {
        return new float[]{0, getHeight(), 0, 0, getWidth(), 0, getWidth(), getHeight()};
    }

    public float[] getMappedBoundPoints() {
        float[] points = getBoundPoints();
        matrix.mapPoints(points);
        return points;
    }

    /** The canvas coordinate at index of the given box points once the matrix places them. */
    public float getPointCoordinate(float[] points, int index) {
        // Maps a copy, so the caller's points stay in box coordinates.
        float[] mapped = points.clone();
        matrix.mapPoints(mapped);
        return mapped[index];
    }

    public float[] getMappedCenterPoint() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Taken from the first column of the matrix, so rotation leaves it unchanged. Rotated 90
        // degrees at scale 2, the values are 0 and 2, which gives 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] values = new float[9];
        matrix.getValues(values);
        // In degrees, from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** Whether the canvas point (x, y) falls inside the placed box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero has no inverse, and such a sticker contains no point.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /** The position on the 510-unit template canvas that the sticker was laid out at. */
    public void setLayoutPosition(float x, float y) {
        layoutX = x;
        layoutY = y;
    }

    public int getAlpha() {
        return alpha;
    }

    public Sticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getColor() {
        return color;
    }

    /** Tints the image with one colour; a colour replaces any shader. */
    public void setColor(int color) {
        this.color = color;
        this.shader = null;
    }

    public Shader getShader() {
        return shader;
    }

    /** Fills the image's opaque parts with the shader; a shader replaces any colour. */
    public void setShader(Shader shader) {
        this.shader = shader;
        this.color = 0;
    }

    public void draw(Canvas canvas) {
        // Saved and restored so the sticker's matrix does not carry over to later drawing.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        if (shader == null) {
            // SRC_IN keeps the drawable's shape and alpha and swaps its colour for the tint.
            drawable.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            drawable.setAlpha(alpha);
            drawable.draw(canvas);
        } else {
            // The drawable is drawn untinted into a mask, and the shader is painted over it with
            // SRC_IN so it fills only the opaque pixels. max(1) is there because a bitmap needs a
            // positive size.
            Bitmap mask = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            drawable.setColorFilter(null);
            // Full alpha in the mask, so the sticker's alpha is applied only once, when the mask
            // is drawn.
            drawable.setAlpha(255);
            drawable.draw(maskCanvas);
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setShader(shader);
            fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            maskCanvas.drawRect(0, 0, getWidth(), getHeight(), fill);
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            canvas.drawBitmap(mask, 0, 0, paint);
        }
        canvas.restore();
    }

    /** A new sticker with the same content, look and placement. */
    public abstract Sticker copy();

    protected Sticker copyStateTo(Sticker copy) {
        copy.matrix.set(matrix);
        copy.alpha = alpha;
        copy.color = color;
        // The copy shares the same shader object.
        copy.shader = shader;
        copy.layoutX = layoutX;
        copy.layoutY = layoutY;
        return copy;
    }
}
