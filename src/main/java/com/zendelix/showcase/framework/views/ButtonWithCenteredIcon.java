/*
 * Draws the icon and the label as one centred group. Layout places them at the start, and onDraw
 * shifts the canvas by half the width that is left over.
 */
package com.zendelix.showcase.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import dimensions.DimensionExtensionsKt;

/** A button whose icon sits right before its label, the two centred together. */
public class ButtonWithCenteredIcon extends StandardButton
{
    public ButtonWithCenteredIcon(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(DimensionExtensionsKt.dpToPx(context, 8f));
    }

    public void setIcon(@DrawableRes int icon)
    {
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Laid out from the start, icon and label move by half the free width
        Drawable icon = getCompoundDrawablesRelative()[0];
        // Example: width 300, padding 16 on each side, text 100 px, icon 24 plus 8 padding. The
        // content is 132, the free width is 268 - 132 = 136, and the shift is 68. Content wider
        // than the space gives no shift.
        float content = getPaint().measureText(getText().toString()) + (icon != null ? icon.getIntrinsicWidth() + getCompoundDrawablePadding() : 0);
        float shift = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - content) / 2f;
        canvas.save();
        canvas.translate(getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -shift : shift, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
