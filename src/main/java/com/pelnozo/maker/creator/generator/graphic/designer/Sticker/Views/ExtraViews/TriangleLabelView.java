/*
 * Draws a filled right triangle in the accent colour across the top-left corner, through the
 * top-left, top-right and bottom-left corners, then draws the TextView's text over it. The text
 * from the layout is kept at construction, so setSecondaryText can add a second line without
 * piling lines up.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.ExtraViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

/**
 * A corner label: a solid triangle behind its text (the layout's android:text), with a secondary
 * value such as the layer count on the line below.
 */
public class TriangleLabelView extends AppCompatTextView {

    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private final CharSequence primaryText;

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here. setSecondaryText always rebuilds from this first value, so primary
        // "Layers" with secondary "3", then "4", shows "Layers\n4", not three lines.
        primaryText = getText();
        trianglePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setSecondaryText(String secondaryText) {
        setText(primaryText + "\n" + secondaryText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The triangle is rebuilt on each draw from the current size, so a resize needs no extra
        // handling. It is drawn before super so that the text lies on top.
        triangle.reset();
        triangle.moveTo(0, 0);
        triangle.lineTo(getWidth(), 0);
        triangle.lineTo(0, getHeight());
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);
        super.onDraw(canvas);
    }
}
