package formatting;

import android.content.Context;

import com.zendelix.aniidrumetiei.R;

import java.util.Locale;

import units.UnitSystem;

/**
 * Speeds in km/h, or mph in the imperial system.
 */
public class SpeedFormatter
{
    private static final double KILOMETRES_PER_HOUR = 3.6;
    private static final double MILES_PER_HOUR = 3600 / 1609.344;

    private final Context context;
    private final Locale locale;
    private final UnitSystem unitSystem;

    SpeedFormatter(Context context, Locale locale, UnitSystem unitSystem)
    {
        this.context = context;
        this.locale = locale;
        this.unitSystem = unitSystem;
    }

    public Speed of(Double metresPerSecond)
    {
        return new Speed(metresPerSecond);
    }

    /**
     * A speed given in km/h, as forecasts give the wind's.
     */
    public Speed formatSpeed(double kilometresPerHour)
    {
        return of(kilometresPerHour / KILOMETRES_PER_HOUR);
    }

    public final class Speed
    {
        private final double metresPerSecond;

        private Speed(double metresPerSecond)
        {
            this.metresPerSecond = metresPerSecond;
        }

        /**
         * With up to one decimal, e.g. 1.5 m/s gives "5.4 km/h" ("3.4 mph").
         */
        public String format()
        {
            return toText(LocaleFormats.numberRange(0, 1));
        }

        /**
         * With the digits given, e.g. LocaleFormats.speedUnits() gives "18 km/h".
         */
        public String toText(LocaleFormats.NumberRange digits)
        {
            boolean imperial = unitSystem == UnitSystem.IMPERIAL;
            double speed = metresPerSecond * (imperial ? MILES_PER_HOUR : KILOMETRES_PER_HOUR);
            return FormattedText.from(context, imperial ? R.string.format_miles_per_hour : R.string.format_kilometres_per_hour)
                    .withValue(digits.format(locale, speed))
                    .format();
        }
    }
}
