package app.actions;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.OAGlide;
import com.zendelix.sdk.objects.weather.Forecast;

import compat.ColorResolver;
import dimensions.DimensionExtensionsKt;
import formatting.TemperatureFormatter;
import units.UnitSystem;

/** The icon, description and temperature text of a forecast. */
public final class WeatherIconHelper
{
    /** The size an icon is shown at. */
    public enum Size
    {
        NORMAL(32),
        LARGE(56);

        private final int dp;

        Size(int dp)
        {
            this.dp = dp;
        }
    }

    private WeatherIconHelper()
    {
    }

    /**
     * Loads the forecast's icon, the file "{code}.png" under the base URL, at the size. The icons are the same in
     * every unit system.
     */
    public static void loadIcon(Context context, ImageView view, String baseUrl, Forecast forecast, Size size, UnitSystem units)
    {
        int pixels = DimensionExtensionsKt.dpToPx(context, size.dp);
        OAGlide.with(context).load(baseUrl + forecast.getIcon().getCode() + ".png").override(pixels).into(view);
    }

    /** The description of the icon code; the plain "Weather" for a code it does not know. */
    @StringRes
    public static int descriptionRes(String code)
    {
        switch (code == null ? "" : code) {
            case "sunny":
                return R.string.weather_sunny;
            case "partly_cloudy":
                return R.string.weather_partly_cloudy;
            case "cloudy":
                return R.string.weather_cloudy;
            case "fog":
                return R.string.weather_fog;
            case "rain":
                return R.string.weather_rain;
            case "snow":
                return R.string.weather_snow;
            case "thunderstorm":
                return R.string.weather_thunderstorm;
            default:
                return R.string.weather;
        }
    }

    /** Shows the temperature on the view, if any; colored shows frost (below zero) in the frost colour. */
    public static void setTemperatureText(@Nullable TextView view, Context context, int temperature, TemperatureFormatter formatter, boolean colored)
    {
        if (view == null) {
            return;
        }
        view.setText(formatTemperature(temperature, formatter));
        if (colored) {
            view.setTextColor(ColorResolver.getColor(context, temperature < 0 ? R.color.weather_frost : R.color.oa_gray_27));
        }
    }

    public static CharSequence formatTemperature(int temperature, TemperatureFormatter formatter)
    {
        return formatter.format(temperature);
    }
}
