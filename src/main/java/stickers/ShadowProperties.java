package stickers;

import android.graphics.Color;

/** A text's shadow: its colour and blur radius; the text's shadow opacity sets how much shows. */
public class ShadowProperties {
    private int color = Color.BLACK;
    /**
     * Blur radius for the paint's shadow layer; TextSticker fixes the offset at 2dp.
     */
    private float radius = 4f;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
