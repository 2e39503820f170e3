/*
 * Draws the star drawable repeatedly from left to right, one per whole point, then adds half a
 * star clipped from a full one. The star's size is kept in the drawable's bounds, which onMeasure
 * and onDraw both read, so a new star or rating requests a new layout.
 */
package com.zendelix.showcase.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;

import compat.ColorResolver;

/** A rating in stars: one star per whole point, then half a star for a remaining half point or more. */
public class RatingView extends View
{
    private Drawable star;
    private double rating;

    public RatingView(Context context)
    {
        this(context, null);
    }

    public RatingView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setStarDrawable(R.drawable.ic_faved_star_15dp, -1, -1);
    }

    public double getRating()
    {
        return rating;
    }

    public void setRating(double rating)
    {
        this.rating = rating;
        requestLayout();
        invalidate();
    }

    /** The star, drawn at this width and height; -1 takes the drawable's own. */
    public void setStarDrawable(@DrawableRes int drawable, int width, int height)
    {
        star = ColorResolver.getDrawable(getContext(), drawable).mutate();
        star.setBounds(0, 0, width < 0 ? star.getIntrinsicWidth() : width, height < 0 ? star.getIntrinsicHeight() : height);
        requestLayout();
    }

    private boolean hasHalfStar()
    {
        // 3.7 % 1 is about 0.7, so 3.7 shows three full stars and a half; 3.4 shows three full
        // stars only.
        return rating % 1 >= 0.5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Counts the half star as a whole slot: 3.7 with 15 px stars asks for 4 × 15 = 60 px plus
        // the horizontal padding.
        int stars = (int) rating + (hasHalfStar() ? 1 : 0);
        setMeasuredDimension(resolveSize(stars * star.getBounds().width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star.getBounds().height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < (int) rating; i++) {
            star.draw(canvas);
            // Each full star moves the origin one star width to the right, so the half star lands
            // right after the last one.
            canvas.translate(star.getBounds().width(), 0);
        }
        if (hasHalfStar()) {
            // Clips to the left half of the star's bounds, so only that half is painted.
            canvas.clipRect(0, 0, star.getBounds().width() / 2, star.getBounds().height());
            star.draw(canvas);
        }
        canvas.restore();
    }
}
