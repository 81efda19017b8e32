package style;

import android.graphics.Typeface;
import android.view.Gravity;

import stickers.TextProperties;

/** The text and its look that SmartInputDialog starts from and hands back, with the input's gravity. */
public class TextStyle extends TextProperties {
    /**
     * Input text is centred until setGravity is called.
     */
    private int gravity = Gravity.CENTER;

    public TextStyle(String text, int color, Typeface typeface) {
        setText(text);
        setColor(color);
        // A null typeface becomes Typeface.DEFAULT, so the style always starts with a typeface.
        setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
    }

    /** The assets folder that the input's fonts are listed from. */
    public String getFontAssetDir() {
        return getFontsDirectory();
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
