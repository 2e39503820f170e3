package formatting;

import android.content.Context;

import com.zendelix.aniidrumetiei.R;

import java.util.Locale;

import units.UnitSystem;

/**
 * Temperatures given in whole degrees Celsius, shown in °C or, in the imperial system, °F.
 */
public class TemperatureFormatter
{
    private final Context context;
    private final Locale locale;
    private final UnitSystem unitSystem;

    TemperatureFormatter(Context context, Locale locale, UnitSystem unitSystem)
    {
        this.context = context;
        this.locale = locale;
        this.unitSystem = unitSystem;
    }

    /**
     * E.g. -3 gives "-3 °C" ("27 °F").
     */
    public String format(int celsius)
    {
        boolean imperial = unitSystem == UnitSystem.IMPERIAL;
        return FormattedText.from(context, imperial ? R.string.format_fahrenheit : R.string.format_celsius)
                .withValue(LocaleFormats.numberRange(0, 0).format(locale, imperial ? celsius * 1.8 + 32 : celsius))
                .format();
    }
}
