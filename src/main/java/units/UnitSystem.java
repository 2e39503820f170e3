package units;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * The measuring system the formatters show their values in.
 */
public enum UnitSystem
{
    METRIC,
    IMPERIAL;

    /**
     * IMPERIAL when the configuration's first locale is from the United States, Liberia or Myanmar,
     * else METRIC.
     */
    public static UnitSystem fromResources(Resources resources)
    {
        Locale locale = ConfigurationCompat.getLocales(resources.getConfiguration()).get(0);
        String country = locale != null ? locale.getCountry() : "";
        switch (country) {
            case "US":
            case "LR":
            case "MM":
                return IMPERIAL;
            default:
                return METRIC;
        }
    }
}
