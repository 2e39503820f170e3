package com.zendelix.showcase.content.verbose.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import dimensions.DimensionExtensionsKt;

/**
 * A small chip: either a label (text on a filled, rounded background) or plain text. Each call sets
 * the whole look, so a reused view keeps nothing from an earlier call.
 *
 * {@code compact} is the list-item size: 11sp text with 6dp x 1dp label padding; otherwise 13sp text
 * with 8dp x 3dp label padding. Plain text has no padding in either size.
 */
public class PropertyView extends AppCompatTextView
{
    private static final float TEXT_SIZE_SP = 13f;
    private static final float COMPACT_TEXT_SIZE_SP = 11f;
    private static final float CORNER_RADIUS_DP = 4f;

    /** The text colours the view had when created, restored for plain text. */
    private final ColorStateList defaultTextColors;

    public PropertyView(Context context)
    {
        this(context, null);
    }

    public PropertyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        defaultTextColors = getTextColors();
    }

    public void showLabel(String text, @ColorInt int background, @ColorInt int textColor, boolean compact)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dp(CORNER_RADIUS_DP));
        drawable.setColor(background);
        setBackground(drawable);
        setTextColor(textColor);
        setText(text);
        applySize(compact, true);
    }

    /** A full-size label. */
    public void showLabel(@StringRes int text, @ColorInt int background, @ColorInt int textColor)
    {
        showLabel(getContext().getString(text), background, textColor, false);
    }

    /** A full-size label in one colour: its text and outline. */
    public void showTintedLabel(@StringRes int text, @ColorInt int tint)
    {
        showLabel(getContext().getString(text), Color.TRANSPARENT, tint, false);
        ((GradientDrawable) getBackground()).setStroke(dp(1f), tint);
    }

    public void showTextRes(@StringRes int text, boolean compact)
    {
        showText(getContext().getString(text), compact);
    }

    public void showText(String text, boolean compact)
    {
        setBackground(null);
        setTextColor(defaultTextColors);
        setText(text);
        applySize(compact, false);
    }

    public void showColoredText(@StringRes int text, @ColorInt int color, boolean compact)
    {
        setBackground(null);
        setTextColor(color);
        setText(text);
        applySize(compact, false);
    }

    public void setLabel(String text, @ColorInt int background, @ColorInt int textColor)
    {
        showLabel(text, background, textColor, false);
    }

    private void applySize(boolean compact, boolean label)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, compact ? COMPACT_TEXT_SIZE_SP : TEXT_SIZE_SP);
        if (label) {
            int horizontal = dp(compact ? 6f : 8f);
            int vertical = dp(compact ? 1f : 3f);
            setPadding(horizontal, vertical, horizontal, vertical);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    private int dp(float dp)
    {
        return DimensionExtensionsKt.dpToPx(getContext(), dp);
    }
}
