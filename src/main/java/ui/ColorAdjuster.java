package ui;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/** Keeps text colours readable on the dark theme's dark backgrounds. */
public final class ColorAdjuster
{
    /** Below this relative luminance (0 black .. 1 white) a colour counts as dark. */
    private static final double DARK_LUMINANCE = 0.4;

    /** How far a dark colour is moved towards white. */
    private static final float LIGHTEN_RATIO = 0.6f;

    private ColorAdjuster()
    {
    }

    /**
     * The rule: a colour whose relative luminance is below 0.4 is blended 60% towards white (its alpha
     * kept), so e.g. black becomes a light grey (#999999); a colour already light enough is returned
     * unchanged.
     */
    @ColorInt
    public static int adjust(@ColorInt int color)
    {
        if (ColorUtils.calculateLuminance(color) >= DARK_LUMINANCE) {
            return color;
        }
        int lightened = ColorUtils.blendARGB(color, Color.WHITE, LIGHTEN_RATIO);
        return ColorUtils.setAlphaComponent(lightened, Color.alpha(color));
    }
}
