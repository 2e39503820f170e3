package compat;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/** Resolves colour resources against a context (and so its theme). */
public final class ColorResolver
{
    private ColorResolver()
    {
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorRes)
    {
        return ContextCompat.getColor(context, colorRes);
    }
}
