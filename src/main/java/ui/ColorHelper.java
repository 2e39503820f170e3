package ui;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * Colour arithmetic for the app's bars.
 */
public final class ColorHelper
{
    /** How much darker the status bar is than the app bar (Material's primary-dark step, in HSV value). */
    private static final float STATUS_BAR_DARKEN = 0.8f;

    private ColorHelper()
    {
    }

    /**
     * The WCAG contrast ratio (1 to 21) of a foreground on a background. A translucent foreground is first laid
     * over the background; the background counts as opaque.
     */
    public static double calculateContrast(@ColorInt int foreground, @ColorInt int background)
    {
        int opaqueBackground = ColorUtils.setAlphaComponent(background, 255);
        int shownForeground = Color.alpha(foreground) < 255
                ? ColorUtils.compositeColors(foreground, opaqueBackground)
                : foreground;
        double foregroundLuminance = ColorUtils.calculateLuminance(shownForeground) + 0.05;
        double backgroundLuminance = ColorUtils.calculateLuminance(opaqueBackground) + 0.05;
        return Math.max(foregroundLuminance, backgroundLuminance) / Math.min(foregroundLuminance, backgroundLuminance);
    }

    /** The colour with this alpha (0 to 255). */
    @ColorInt
    public static int withAlpha(int alpha, @ColorInt int color)
    {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /** The status bar colour for an app bar colour: the same hue, darker; its alpha is kept. */
    @ColorInt
    public static int toStatusBarColor(@ColorInt int appBarColor)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(appBarColor, hsv);
        hsv[2] *= STATUS_BAR_DARKEN;
        return Color.HSVToColor(Color.alpha(appBarColor), hsv);
    }
}
