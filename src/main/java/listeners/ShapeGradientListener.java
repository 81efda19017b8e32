package listeners;

import gradient.GradientShaderFactory;

/** A gradient was picked for the current shape. */
public interface ShapeGradientListener {
    /**
     * Applies to the shape currently selected in the editor.
     */
    void onShapeGradientSelected(GradientShaderFactory gradient);
}
