/*
 * Builds linear gradient shaders from an angle, color stops and optional stop positions, and
 * carries a selected flag used for highlighting. As a ShaderFactory it lets a ShapeDrawable call
 * resize with its new size, which turns the angle into endpoints via computeEndpoints.
 */
package gradient;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public class GradientShaderFactory
        extends ShapeDrawable.ShaderFactory {
    public final double angle;
    public final int[] colors;
    public final float[] positions;
    public boolean selected;

    /**
     * The arrays are kept as given, not copied; LinearGradient needs at least two colors and, when
     * positions is not null, one position per color.
     */
    public GradientShaderFactory(Double angle, int[] colorsArray,
                                 float[] positionsArray) {
        this.angle = angle;
        colors = colorsArray;
        positions = positionsArray;
    }

    public Shader createLinearShader(int width, int height) {
        return new LinearGradient(0.0F, 0.0F, width, height, colors,
                positions,
                Shader.TileMode.CLAMP);
    }

    /**
     * Projects a diagonal-length line from the top-left corner at the angle, moving the start to
     * the right or bottom edge when that component is negative. For 100x50 at 180 degrees the
     * diagonal is about 111.8, endX is -111.8, so the line runs from (100, 0) to about (-11.8, 0).
     */
    public final float[] computeEndpoints(int width, int height) {
        float[] endpoints = new float[4];
        double angleRad = Math.toRadians(angle);
        int rectWidth = width;
        int rectHeight = height;

        double diagonal = Math.sqrt((rectWidth * rectWidth) + (rectHeight * rectHeight));
        float endX = (float) (Math.cos(angleRad) * diagonal);
        float endY = (float) (Math.sin(angleRad) * diagonal);

        float startX = 0.0F;
        float startY = 0.0F;
        float finalX = endX;
        float finalY = endY;
        if (endX < 0) {
            startX = rectWidth;
            finalX = endX + startX;
        }

        if (endY < 0) {
            startY = rectHeight;
            finalY = endY + startY;
        }

        endpoints[0] = startX;
        endpoints[1] = startY;
        endpoints[2] = finalX;
        endpoints[3] = finalY;
        return endpoints;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public Shader resize(int width, int height) {
        float[] endpoints = computeEndpoints(width, height);
        return new LinearGradient(endpoints[0], endpoints[1], endpoints[2], endpoints[3], colors, positions, Shader.TileMode.REPEAT);
    }
}
