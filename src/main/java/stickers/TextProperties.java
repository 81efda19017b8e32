/*
 * Holds a text sticker's settings, with a getter and a setter for each field. No checks are made,
 * so setters store any value they are given, null included.
 */
package stickers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;

/** A text sticker's text and look, kept to rebuild or restyle it. */
public class TextProperties {
    /**
     * Fields that are never set stay null, false or 0, except the colour (black), the alignment
     * (centre) and the opacity (full).
     */
    private String fontsDirectory;
    private String fontName;
    private String text;
    /**
     * A packed ARGB colour int.
     */
    private int color = Color.BLACK;
    private Typeface typeface;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float letterSpacing;
    /**
     * Null until set; TextSticker.setShadow turns a null shadow into a default one.
     */
    private ShadowProperties shadow;
    /**
     * Uses the 0 to 255 scale of TextSticker.setOpacity, where 255 is fully opaque; no range is
     * enforced here.
     */
    private int opacity = 255;
    /**
     * Bold and italic are kept as flags separate from the typeface; TextSticker applies them on
     * top of its font when it draws.
     */
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikethrough;

    public String getFontsDirectory() {
        return fontsDirectory;
    }

    public void setFontsDirectory(String fontsDirectory) {
        this.fontsDirectory = fontsDirectory;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public ShadowProperties getShadow() {
        return shadow;
    }

    public void setShadow(ShadowProperties shadow) {
        // The shadow object is stored by reference, so later changes to it are seen by every
        // holder that shares it.
        this.shadow = shadow;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }
}
