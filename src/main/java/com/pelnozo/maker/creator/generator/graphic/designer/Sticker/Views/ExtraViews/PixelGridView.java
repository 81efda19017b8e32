package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.ExtraViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Non-interactive overlay drawing a dashed grid whose cell count comes from screen size and cell
 * size.
 */
public class PixelGridView extends View {
    public int numColumns;
    public int numRows;
    public int cellWidth, cellHeight;
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();
    public int cellSize = 100; // Default size of each grid cell

    public PixelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize paint objects for the grid lines
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAlpha(128); // Set 50% alpha

        // Initialize paint objects for the grid lines
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE); // Set the grid lines' color to white
        strokePaint.setAlpha(128); // Set 50% alpha
        strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0)); // Dashed pattern: 10 pixels on, 20 pixels off

        // Calculate the number of columns and rows based on the cell size and screen dimensions
        setNumColumns(context.getResources().getDisplayMetrics().widthPixels / cellSize);
        setNumRows(context.getResources().getDisplayMetrics().heightPixels / cellSize);
    }

    public final void updateCellSize() {
        // Guards against division by zero when the screen is smaller than one cell.
        if (numColumns >= 1 && numRows >= 1) {
            // Integer division may leave a strip at the right and bottom; e.g. width 1075 over 10
            // columns gives 107 per cell.
            cellWidth = getWidth() / numColumns;
            cellHeight = getHeight() / numRows;
            invalidate();
        }
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getNumRows() {
        return numRows;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clear the canvas before drawing the grid
        canvas.drawColor(Color.TRANSPARENT);

        // Ensure numColumns and numRows are non-zero before drawing the grid
        if (numColumns == 0 || numRows == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // Draw vertical lines
        for (int col = 1; col < numColumns; col++) {
            float x = col * cellWidth;
            canvas.drawLine(x, 0f, x, height, fillPaint);
            // Drawn twice: a translucent solid line under a dashed white one.
            canvas.drawLine(x, 0f, x, height, strokePaint);
        }

        // Draw horizontal lines
        for (int row = 1; row < numRows; row++) {
            float y = row * cellHeight;
            canvas.drawLine(0f, y, width, y, fillPaint);
            canvas.drawLine(0f, y, width, y, strokePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell sizes depend on the view's measured size, so they are recomputed on every resize.
        updateCellSize();
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        updateCellSize();
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
        updateCellSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass to the views underneath.
        return false;
    }
}
