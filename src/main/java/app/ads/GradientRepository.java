/*
 * Builds the editor's ten gradient swatches once, in the private constructor, and hands out the
 * tool strips for text, shapes, logos and backgrounds. getInstance creates the single repository
 * lazily under the class lock, so every caller shares one gradient list. getGradients returns that
 * list itself, so a change made by one caller is seen by all. The tool getters instead build a
 * fresh list on each call, so a screen may reorder or trim its strip without touching another
 * screen's.
 */
package app.ads;

import android.graphics.Color;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import app.data.IconTextItem;
import gradient.GradientShaderFactory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gradient swatches and the tool strips the editor offers, built once and shared. A tool's
 * label is the tag and its value the tab that CreateLogoActivity.onToolSelected opens.
 */
public class GradientRepository {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GradientRepository instance;
    /**
     * Filled once by the constructor, one factory per colour pair, and never rebuilt.
     */
    private final ArrayList<GradientShaderFactory> gradients = new ArrayList<>();

    private GradientRepository() {
        // Each row is a start and an end colour as hex strings for Color.parseColor. A malformed
        // entry would make parseColor throw IllegalArgumentException from the constructor, and so
        // from the first getInstance call.
        String[][] pairs = {
                {"#FF5F6D", "#FFC371"}, {"#2193B0", "#6DD5ED"}, {"#CC2B5E", "#753A88"},
                {"#42275A", "#734B6D"}, {"#56AB2F", "#A8E063"}, {"#F7971E", "#FFD200"},
                {"#000000", "#434343"}, {"#E96443", "#904E95"}, {"#1D2B64", "#F8CDDA"},
                {"#00C6FF", "#0072FF"}};
        for (int i = 0; i < pairs.length; i++) {
            // The first argument grows by 45 per swatch: 0 for the first, 135 for the fourth and
            // 405 for the tenth. The two stops, 0 and 1, are given one for each of the two
            // colours.
            gradients.add(new GradientShaderFactory(i * 45.0,
                    new int[]{Color.parseColor(pairs[i][0]), Color.parseColor(pairs[i][1])},
                    new float[]{0f, 1f}));
        }
    }

    /**
     * Synchronized so that two threads asking for the first time cannot build two repositories
     * with separate lists.
     */
    public static synchronized GradientRepository getInstance() {
        if (instance == null) {
            instance = new GradientRepository();
        }
        return instance;
    }

    /**
     * The live shared list, not a copy.
     */
    public ArrayList<GradientShaderFactory> getGradients() {
        return gradients;
    }

    /** The text tools; Font is third, the tool a picked text opens. */
    public ArrayList<IconTextItem> getItems() {
        // Rebuilt on every call, so a caller may edit its copy. Moving an entry changes which tool
        // sits at each index.
        return new ArrayList<>(Arrays.asList(
                new IconTextItem("Add Text", R.drawable.ic_tool_add_text, 1),
                new IconTextItem("Edit", R.drawable.ic_tool_edit, 0),
                new IconTextItem("Font", R.drawable.ic_tool_font, 0),
                new IconTextItem("Color", R.drawable.ic_tool_color, 3),
                new IconTextItem("Gradient", R.drawable.ic_tool_gradient, 15),
                new IconTextItem("Style", R.drawable.ic_tool_style, 0),
                new IconTextItem("Text Size", R.drawable.ic_tool_text_size, 0),
                new IconTextItem("Rotate", R.drawable.ic_tool_rotate, 5),
                new IconTextItem("Curve", R.drawable.ic_tool_curve, 0),
                new IconTextItem("Spacing", R.drawable.ic_tool_spacing, 0),
                new IconTextItem("Opacity", R.drawable.ic_tool_opacity, 8),
                new IconTextItem("Shadow", R.drawable.ic_tool_shadow, 0)));
    }

    /**
     * Add Shape's -1 is the only negative value in any of the strips.
     */
    public ArrayList<IconTextItem> getShapeTools() {
        return new ArrayList<>(Arrays.asList(
                new IconTextItem("Add Shape", R.drawable.ic_tool_add_shape, -1),
                new IconTextItem("Color", R.drawable.ic_tool_color, 19),
                new IconTextItem("Gradient", R.drawable.ic_tool_gradient, 18),
                new IconTextItem("Size", R.drawable.ic_tool_size, 17),
                new IconTextItem("Rotate", R.drawable.ic_tool_rotate, 16)));
    }

    /** The logo tools; the tag Horizental is spelt as onToolSelected matches it. */
    public ArrayList<IconTextItem> getLogoTools() {
        // A new list per call, in the order the strip shows it.
        return new ArrayList<>(Arrays.asList(
                new IconTextItem("Color", R.drawable.ic_tool_color, 22),
                new IconTextItem("Opacity", R.drawable.ic_tool_opacity, 23),
                new IconTextItem("Rotation", R.drawable.ic_tool_rotation, 0),
                new IconTextItem("Horizental", R.drawable.ic_tool_horizontal, 0),
                new IconTextItem("Vertical", R.drawable.ic_tool_vertical, 0),
                new IconTextItem("Size", R.drawable.ic_tool_size, 24)));
    }

    /** The background tools; Images is second, as onToolSelected marks it. */
    public ArrayList<IconTextItem> getBackgroundTools() {
        // A new list per call; the order here is the order the strip shows.
        return new ArrayList<>(Arrays.asList(
                new IconTextItem("Color", R.drawable.ic_tool_color, 13),
                new IconTextItem("Images", R.drawable.ic_tool_images, 0),
                new IconTextItem("Gradient", R.drawable.ic_tool_gradient, 14),
                new IconTextItem("Imports", R.drawable.ic_tool_imports, 0),
                new IconTextItem("Transparent", R.drawable.ic_tool_transparent, 4)));
    }
}
