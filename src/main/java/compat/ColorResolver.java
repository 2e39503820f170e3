/*
 * Static helpers that pass straight to ContextCompat, which picks the right call for the device's
 * API level.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/** Resolves colour and drawable resources against a context (and so its theme). */
public final class ColorResolver
{
    /**
     * Private because the class only offers static helpers.
     */
    private ColorResolver()
    {
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorRes)
    {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes)
    {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
