package listener;

import gradient.GradientShaderFactory;

/** Told when a gradient swatch is picked, with the gradient mode it was picked for. */
public interface GradientSelectListener {
    /**
     * type is the gradient mode the swatch applies under.
     */
    void onGradientSelected(GradientShaderFactory gradient, int type);
}
