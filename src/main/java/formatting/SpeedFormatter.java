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
            boolean imperial = unitSystem == UnitSystem.IMPERIAL;
            double speed = metresPerSecond * (imperial ? MILES_PER_HOUR : KILOMETRES_PER_HOUR);
            return FormattedText.from(context, imperial ? R.string.format_miles_per_hour : R.string.format_kilometres_per_hour)
                    .withValue(LocaleFormats.numberRange(0, 1).format(locale, speed))
                    .format();
        }
    }
}
