package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text on the canvas. Its box fits the laid-out text: resizeText starts from the largest size
 * and shrinks it until the widest line fits 90% of the screen width. A curve bends the text, as
 * one line, along an arc: curve up over the top of a circle, curve down along its bottom.
 */
public class TextSticker extends Sticker {

    /**
     * Kept below 360 so the arc never closes into a full circle where both ends of the text would
     * meet.
     */
    private static final float MAX_SWEEP = 359f;

    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Never null, because setText turns null into an empty string.
     */
    private String text = "";
    private int textColor = Color.BLACK;
    private Typeface typeface = Typeface.DEFAULT;
    private String fontName;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float letterSpacing;
    private float lineSpacing = 1f;
    private ShadowProperties shadow = new ShadowProperties();
    /**
     * 0 turns the shadow off altogether, whatever the shadow's colour and radius.
     */
    private int shadowOpacity;
    private boolean underline;
    private boolean strikethrough;
    private boolean bold;
    private boolean italic;
    private float textSize;
    private float maxTextSize;
    /**
     * At most one of curveAngle and curveDown is above 0, because each setter clears the other
     * when given a positive value.
     */
    private float curveAngle;
    private int curveDown;
    private Shader textShader;
    /**
     * Null until the first resizeText. The size getters and draw lay the text out on demand.
     */
    private StaticLayout layout;
    private int width;
    private int height;

    public TextSticker(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // 32dp to start; at density 2 that is 64 px.
        textSize = maxTextSize = 32 * density;
    }

    public String getText() {
        return text;
    }

    /** Sets the text; with relayout the box is fitted to it at once. */
    public TextSticker setText(String text, boolean relayout) {
        this.text = text == null ? "" : text;
        if (relayout) {
            resizeText();
        }
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public TextSticker setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** Sets the font; bold and italic are applied on top of it. */
    public TextSticker setTypeface(Typeface typeface) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
        return this;
    }

    /** Applies the current bold and italic flags to the font again. */
    public TextSticker updateTypeface(Typeface typeface) {
        return setTypeface(typeface);
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public Layout.Alignment getTextAlign() {
        return alignment;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    /** Letter spacing in em: 0.1 adds a tenth of the text size between letters. */
    public TextSticker setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        return this;
    }

    /** Line spacing as a multiple of the normal line height. */
    public TextSticker setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public ShadowProperties getShadow() {
        return shadow;
    }

    public void setShadow(ShadowProperties shadow) {
        // Null is replaced, so applyPaint can always read a shadow.
        this.shadow = shadow == null ? new ShadowProperties() : shadow;
    }

    /** How much of the shadow shows, 0 (none) to 255. */
    public void setShadowOpacity(int shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    /** The text's opacity, 0 to 255. */
    public int getOpacity() {
        return getAlpha();
    }

    public void setOpacity(int opacity) {
        setAlpha(opacity);
    }

    public boolean isUnderline() {
        return underline;
    }

    public TextSticker setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public TextSticker setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
        return this;
    }

    public boolean isBold() {
        return bold;
    }

    public TextSticker setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public boolean isItalic() {
        return italic;
    }

    public TextSticker setItalic(boolean italic) {
        this.italic = italic;
        return this;
    }

    public TextSticker setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /** The size resizeText starts from; it only shrinks the text from there. */
    public TextSticker setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        return this;
    }

    /** Degrees of arc that the text bends over upwards; 0 is straight. */
    public float getCurveAngle() {
        return curveAngle;
    }

    /** A curve up replaces a curve down. */
    public void setCurveAngle(float curveAngle) {
        this.curveAngle = curveAngle;
        if (curveAngle > 0) {
            curveDown = 0;
        }
    }

    /** How far the text bends downwards, in percent of a full circle; 0 is straight. */
    public int getCurveDown() {
        return curveDown;
    }

    /** A curve down replaces a curve up. */
    public void setCurveDown(int curveDown) {
        this.curveDown = curveDown;
        if (curveDown > 0) {
            curveAngle = 0;
        }
    }

    /** A gradient that fills the letters instead of the text colour; null goes back to the colour. */
    public void setTextShader(Shader textShader) {
        this.textShader = textShader;
    }

    /** The height of the laid-out text. */
    public float getTextHeight() {
        // The first size query fits the text if nothing has yet.
        if (layout == null) {
            resizeText();
        }
        return layout.getHeight();
    }

    @Override
    public int getWidth() {
        if (layout == null) {
            resizeText();
        }
        return width;
    }

    @Override
    public int getHeight() {
        if (layout == null) {
            resizeText();
        }
        return height;
    }

    private float sweepDegrees() {
        // curveDown counts percent at 3.6 degrees each, so 50 gives 180. A positive curveDown wins
        // over curveAngle, and both are capped at MAX_SWEEP.
        return Math.min(MAX_SWEEP, curveDown > 0 ? curveDown * 3.6f : curveAngle);
    }

    private void applyPaint() {
        // Style is combined at every paint, so bold and italic carry over to any new typeface.
        paint.setTypeface(Typeface.create(typeface, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        paint.setTextSize(textSize);
        paint.setLetterSpacing(letterSpacing);
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikethrough);
        paint.setColor(textColor);
        // Text colour alpha times sticker alpha: 128 and 128 give 64.
        paint.setAlpha(Color.alpha(textColor) * getAlpha() / 255);
        paint.setShader(textShader);
        if (shadowOpacity > 0) {
            int shadowColor = shadow.getColor();
            // Offset 2dp right and down. The shadow's alpha also scales with the sticker's alpha.
            paint.setShadowLayer(shadow.getRadius(), 2 * density, 2 * density,
                    Color.argb(shadowOpacity * getAlpha() / 255, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
        } else {
            paint.clearShadowLayer();
        }
    }

    /** Fits the text: from the largest size down until the widest line fits, then sizes the box. */
    public TextSticker resizeText() {
        // 90% of the screen width; 1080 px gives 972.
        float maxWidth = context.getResources().getDisplayMetrics().widthPixels * 0.9f;
        float minTextSize = 8 * density;
        textSize = maxTextSize;
        applyPaint();
        // Shrinks one pixel at a time and never below 8dp, so a very long line may still be wider
        // than the limit.
        while (textSize > minTextSize && widestLine() > maxWidth) {
            textSize -= 1;
            paint.setTextSize(textSize);
        }
        // max(1) keeps an empty text from building a layout of width 0.
        int layoutWidth = (int) Math.ceil(Math.max(1, widestLine()));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, layoutWidth)
                .setAlignment(alignment).setLineSpacing(0, lineSpacing).build();
        // One line from ascent to descent at the fitted size.
        float lineHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        float sweep = sweepDegrees();
        if (sweep > 0) {
            double theta = Math.toRadians(sweep);
            // The arc length equals the text width, so radius is width over angle. 300 px over 90
            // degrees gives about 191 px.
            double radius = paint.measureText(curvedText()) / theta;
            // Past a half circle the arc bulges wider than its chord, so the box takes the full
            // diameter.
            double chord = theta >= Math.PI ? 2 * radius : 2 * radius * Math.sin(theta / 2);
            // The arc's rise above its chord; for 191 px at 90 degrees, about 56 px.
            double sagitta = radius * (1 - Math.cos(theta / 2));
            // One line height of margin on each side for glyphs standing off the arc.
            width = (int) Math.ceil(chord + 2 * lineHeight);
            height = (int) Math.ceil(sagitta + 2 * lineHeight);
        } else {
            // Adds half a line height of padding; draw centres the layout inside it.
            width = layoutWidth + (int) lineHeight / 2;
            height = layout.getHeight() + (int) lineHeight / 2;
        }
        return this;
    }

    private String curvedText() {
        // A curve draws one line, so line breaks become spaces.
        return text.replace('\n', ' ');
    }

    private float widestLine() {
        float widest = 0;
        // Limit -1 keeps trailing empty lines instead of dropping them.
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            resizeText();
        }
        // The paint is set again here, since setters only store values.
        applyPaint();
        canvas.save();
        canvas.concat(matrix);
        float sweep = sweepDegrees();
        if (sweep > 0) {
            float lineHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
            float radius = (float) (paint.measureText(curvedText()) / Math.toRadians(sweep));
            float sagitta = (float) (radius * (1 - Math.cos(Math.toRadians(sweep) / 2)));
            float centerX = width / 2f;
            Path arc = new Path();
            if (curveDown > 0) {
                // The circle's lowest point sits at sagitta plus one line height. The negative
                // sweep runs left to right along the bottom, so the text stays upright.
                float centerY = sagitta + lineHeight - radius;
                arc.addArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), 90 + sweep / 2, -sweep);
            } else {
                // The circle's top sits one line height below the box top, leaving room for the
                // glyphs above the arc. The arc runs clockwise, left to right over the top.
                float centerY = lineHeight + radius;
                arc.addArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), 270 - sweep / 2, sweep);
            }
            canvas.drawTextOnPath(curvedText(), arc, 0, 0, paint);
        } else {
            // Centres the layout inside the padded box.
            canvas.translate((width - layout.getWidth()) / 2f, (height - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public Sticker copy() {
        TextSticker copy = new TextSticker(context);
        copy.text = text;
        copy.textColor = textColor;
        copy.typeface = typeface;
        copy.fontName = fontName;
        copy.alignment = alignment;
        copy.letterSpacing = letterSpacing;
        copy.lineSpacing = lineSpacing;
        // The copy shares the same shadow object, so changing its colour on one sticker changes
        // both.
        copy.shadow = shadow;
        copy.shadowOpacity = shadowOpacity;
        copy.underline = underline;
        copy.strikethrough = strikethrough;
        copy.bold = bold;
        copy.italic = italic;
        // textSize is not copied; resizeText derives it again from maxTextSize.
        copy.maxTextSize = maxTextSize;
        copy.curveAngle = curveAngle;
        copy.curveDown = curveDown;
        copy.textShader = textShader;
        copy.resizeText();
        // The copy fits its own box first, then takes matrix, alpha and the other shared state.
        return copyStateTo(copy);
    }
}
