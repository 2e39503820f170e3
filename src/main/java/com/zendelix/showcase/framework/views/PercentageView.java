/*
 * Paints a track rectangle over the padded area and, on top of it, a fill rectangle whose width is
 * the stored percentage of that area. setPercentage clamps the value and redraws.
 */
package com.zendelix.showcase.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zendelix.aniidrumetiei.R;

import compat.ColorResolver;

/** A horizontal bar filled from the left to a percentage (0..100) of its width. */
public class PercentageView extends View
{
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percentage;

    public PercentageView(Context context)
    {
        this(context, null);
    }

    public PercentageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        trackPaint.setColor(ColorResolver.getColor(context, R.color.percentage_bar_track));
        fillPaint.setColor(ColorResolver.getColor(context, R.color.percentage_bar_fill));
    }

    /** Values outside 0..100 are clamped. */
    public void setPercentage(int percentage)
    {
        // Clamping keeps the fill inside the track: 150 becomes 100 and -5 becomes 0.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no width or no height.
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawRect(left, top, right, bottom, trackPaint);
        // Example: width 200 with padding 10 on each side leaves 180 px inside, so 40% fills from
        // x 10 to 10 + 72 = 82.
        canvas.drawRect(left, top, left + (right - left) * percentage / 100f, bottom, fillPaint);
    }
}
