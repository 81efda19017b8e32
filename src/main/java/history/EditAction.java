package history;

import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import gradient.GradientShaderFactory;
import stickers.Sticker;
import stickers.TextProperties;

/**
 * One entry of the editor's undo and redo history: the sticker it concerns and the one field that
 * the change set (a colour, style code, shader, typeface, opacity, slider value, text snapshot),
 * or an add or delete with its position, or a background change. Fields a change does not set
 * stay 0, null or false; the editor reads the first field that is set.
 */
public class EditAction {
    private Sticker sticker;
    /**
     * Also set by every background entry, whatever its type.
     */
    private int color;
    private int styleCode;
    /**
     * The flag marks a style entry; a code alone doesn't.
     */
    private boolean style;
    private Shader shader;
    private Typeface typeface;
    private int opacity;
    /**
     * Needed because opacity 0 is also the unset value; only this flag marks an opacity entry.
     */
    private boolean opacityChange;
    private boolean added;
    private boolean duplicate;
    private boolean deleted;
    /**
     * Float though the slider constructor takes an int, for example 35 becomes 35.0f.
     */
    private float value;
    private int adjustmentType;
    /**
     * True means applyTextAdjustment, false applyStickerAdjustment, for the same type number.
     */
    private boolean textAdjustment;
    private TextProperties textProperties;
    /**
     * Set only by the text-snapshot and delete constructors; 0 otherwise.
     */
    private float x;
    private float y;
    /**
     * Background entries carry no sticker, so getSticker returns null for them.
     */
    private boolean background;
    private String backgroundType;
    private Drawable drawable;
    private GradientShaderFactory gradient;

    /** A sticker was added, or a copy of one when duplicate. */
    public EditAction(Sticker sticker, boolean added, boolean duplicate) {
        this.sticker = sticker;
        this.added = added;
        this.duplicate = duplicate;
    }

    /**
     * No flag marks a colour entry, so a colour of 0 reads the same as unset.
     */
    public EditAction(Sticker sticker, int color) {
        this.sticker = sticker;
        this.color = color;
    }

    public EditAction(Sticker sticker, Typeface typeface) {
        this.sticker = sticker;
        this.typeface = typeface;
    }

    public EditAction(Sticker sticker, Shader shader) {
        this.sticker = sticker;
        this.shader = shader;
    }

    /** A text style code of applyTextStyle (1-7). */
    public EditAction(Sticker sticker, int styleCode, boolean style) {
        this.sticker = sticker;
        this.styleCode = styleCode;
        this.style = style;
    }

    /** An opacity slider's value, 0 included; textOpacity tells the text slider from the logo one. */
    public EditAction(Sticker sticker, boolean textOpacity, int opacity) {
        this.sticker = sticker;
        this.opacity = opacity;
        this.opacityChange = true;
    }

    /** A slider's value for an adjustment type, of applyTextAdjustment when textAdjustment, else of applyStickerAdjustment. */
    public EditAction(Sticker sticker, int value, int adjustmentType, boolean textAdjustment) {
        this.sticker = sticker;
        this.value = value;
        this.adjustmentType = adjustmentType;
        this.textAdjustment = textAdjustment;
    }

    /** A text's snapshot, or its delete (with its position) when deleted. */
    public EditAction(Sticker sticker, TextProperties textProperties, boolean deleted, float x, float y, float textHeight) {
        this.sticker = sticker;
        this.textProperties = textProperties;
        this.deleted = deleted;
        this.x = x;
        this.y = y;
    }

    /** A shape or logo delete, with its position; the scale and angle stay with the sticker itself. */
    public EditAction(Sticker sticker, float scale, float x, float y, float angle, boolean deleted) {
        this.sticker = sticker;
        this.x = x;
        this.y = y;
        this.deleted = deleted;
    }

    /** A background change of the given type: "color", "gradient", "drawable" or "Transparent". */
    public EditAction(boolean background, boolean transparent, String backgroundType, Drawable drawable, GradientShaderFactory gradient, int color) {
        this.background = background;
        this.backgroundType = backgroundType;
        this.drawable = drawable;
        this.gradient = gradient;
        this.color = color;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public int getColor() {
        return color;
    }

    public int getStyleCode() {
        return styleCode;
    }

    public boolean isStyle() {
        return style;
    }

    public Shader getShader() {
        return shader;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getOpacity() {
        return opacity;
    }

    public boolean isOpacityChange() {
        return opacityChange;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public float getValue() {
        return value;
    }

    public int getAdjustmentType() {
        return adjustmentType;
    }

    public boolean isTextAdjustment() {
        return textAdjustment;
    }

    public TextProperties getTextProperties() {
        return textProperties;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isBackground() {
        return background;
    }

    public String getBackgroundType() {
        return backgroundType;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public GradientShaderFactory getGradient() {
        return gradient;
    }
}
