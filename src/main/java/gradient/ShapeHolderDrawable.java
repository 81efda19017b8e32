/*
 * Wraps a ShapeDrawable and forwards drawing, sizing, state, alpha, color filter and scheduling
 * calls to it. The adapter can therefore hand a view one object whose shape is swapped through
 * setShape while its shader still comes from the given factory. Bounds set on the wrapper go to
 * the inner drawable, which calls the factory's resize to rebuild the shader for the new size.
 */
package gradient;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public class ShapeHolderDrawable
        extends Drawable {
    /**
     * Created along with the wrapper; each override below reads or changes this one instance.
     */
    public ShapeDrawable shapeDrawable =
            new ShapeDrawable();

    public ShapeHolderDrawable(ShapeDrawable.ShaderFactory shaderFactory) {
        // Starts as a rectangle until setShape replaces it. The factory makes the inner drawable
        // rebuild its shader from the current size whenever its bounds change.
        this.shapeDrawable.setShape(new RectShape());
        this.shapeDrawable.setShaderFactory(shaderFactory);
    }

    /**
     * Callable at any time; the adapter calls it right after construction to replace the starting
     * rectangle with an oval.
     */
    public void setShape(Shape shape) {
        this.shapeDrawable.setShape(shape);
    }

    @Override
    public void clearColorFilter() {
        this.shapeDrawable.clearColorFilter();
    }

    @Override
    public void draw(Canvas canvas) {
        this.shapeDrawable.draw(canvas);
    }

    @Override
    public Drawable.Callback getCallback() {
        return this.shapeDrawable.getCallback();
    }

    @Override
    public int getChangingConfigurations() {
        return this.shapeDrawable.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        return this.shapeDrawable.getConstantState();
    }

    /**
     * Returns the inner drawable rather than the wrapper, so callers that unwrap through
     * getCurrent act on the ShapeDrawable directly.
     */
    @Override
    public Drawable getCurrent() {
        return this.shapeDrawable;

    }

    @Override
    public int getIntrinsicHeight() {
        return this.shapeDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.shapeDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return this.shapeDrawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return this.shapeDrawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return this.shapeDrawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return this.shapeDrawable.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return this.shapeDrawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return this.shapeDrawable.getTransparentRegion();
    }

    @Override
    public void invalidateSelf() {
        this.shapeDrawable.invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return this.shapeDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        this.shapeDrawable.jumpToCurrentState();
    }

    /**
     * Mutates and returns the inner drawable, not this wrapper, so a caller that keeps the result
     * holds the ShapeDrawable alone.
     */
    @Override
    public Drawable mutate() {
        return this.shapeDrawable.mutate();
    }

    /**
     * Scheduling runs through the inner drawable's callback, the same one getCallback reports.
     */
    @Override
    public void scheduleSelf(Runnable what, long when) {
        this.shapeDrawable.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        this.shapeDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.shapeDrawable.setColorFilter(cf);
    }

    /**
     * Both setBounds forms go straight to the inner drawable; that size change is what makes the
     * shader factory produce a shader fitted to the new width and height.
     */
    @Override
    public void setBounds(Rect bounds) {
        this.shapeDrawable.setBounds(bounds);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.shapeDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        this.shapeDrawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        this.shapeDrawable.setColorFilter(color, mode);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.shapeDrawable.setFilterBitmap(filter);
    }

    @Override
    public boolean setState(int[] stateSet) {
        return this.shapeDrawable.setState(stateSet);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return this.shapeDrawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleSelf(Runnable what) {
        this.shapeDrawable.unscheduleSelf(what);
    }
}
