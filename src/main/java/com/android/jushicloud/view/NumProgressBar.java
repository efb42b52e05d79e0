/*
 * Draws a thin reached bar, then the percent text, then a thinner grey remainder, all vertically
 * centred. setmProgress clamps the value and requests a redraw through postInvalidate, which
 * onDraw turns into the three shapes.
 */
package com.android.jushicloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar from 0 to 100 with its number drawn at the end of the reached part.
 * setmProgress may be called from any thread.
 */
public class NumProgressBar extends View {

    /**
     * volatile so that a value written by a background thread is seen by onDraw on the UI thread.
     */
    private volatile int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        unreachedPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setmProgress(int progress) {
        // Out-of-range input is pinned to the ends, so -5 draws as 0 and 130 as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate rather than invalidate, so this may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        // The text width is kept out of the bar so that the label still fits at 100%.
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        // Example: width 300, no padding, "50%" 30 wide, so barWidth = 270 and the reached part is
        // 135.
        float reached = barWidth * progress / 100f;
        float centerY = getHeight() / 2f;
        float left = getPaddingLeft();
        canvas.drawRect(left, centerY - 2, left + reached, centerY + 2, reachedPaint);
        // Subtracting half of (descent + ascent) centres the glyphs on centerY, because ascent is
        // negative.
        canvas.drawText(text, left + reached, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // The grey part starts after the label, so in the example it runs from 165 to 300.
        canvas.drawRect(left + reached + textWidth, centerY - 1, left + barWidth + textWidth, centerY + 1, unreachedPaint);
    }
}
