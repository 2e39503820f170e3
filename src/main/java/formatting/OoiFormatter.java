/*
 * Bundles the formatters one Context needs so that screens format durations, dates, lengths,
 * altitudes, percentages, speeds, temperatures, hours, coordinates and elapsed time in the same
 * locale and unit system. The private constructor reads the locale and unit system once and passes
 * them to each formatter that takes them. create is the only way to get an instance. The getters
 * hand out those same instances, so every caller of one OoiFormatter shares them.
 */
package formatting;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

import units.UnitSystem;

/**
 * The formatters of one context: numbers in the number format of its configuration's locale,
 * units from its UnitSystem.
 */
public class OoiFormatter
{
    /**
     * All fields are final and set once, so a later change of locale or unit system reaches only
     * an OoiFormatter made afterwards by create.
     */
    private final DurationFormatter durationFormatter;
    private final DateFormatter dateFormatter;
    private final LengthFormatter lengthFormatter;
    private final AltitudeFormatter altitudeFormatter;
    private final PercentFormatter percentFormatter;
    private final SpeedFormatter speedFormatter;
    private final TemperatureFormatter temperatureFormatter;
    private final TimeFormatter timeFormatter;
    private final CoordinatesFormatter coordinates;
    private final TimeAgoFormatter timeAgo;

    private OoiFormatter(Context context)
    {
        // The first locale of the configuration's list is the one whose number format every
        // locale-aware formatter below uses.
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        // The unit system comes from the resources, so it follows resource qualifiers rather than
        // the locale.
        UnitSystem unitSystem = UnitSystem.fromResources(context.getResources());
        durationFormatter = new DurationFormatter(context, locale);
        dateFormatter = new DateFormatter(context);
        lengthFormatter = new LengthFormatter(context, locale, unitSystem);
        // Altitudes reuse the length formatter's locale and unit system, so it must be built
        // before this line.
        altitudeFormatter = new AltitudeFormatter(lengthFormatter);
        percentFormatter = new PercentFormatter(locale);
        speedFormatter = new SpeedFormatter(context, locale, unitSystem);
        temperatureFormatter = new TemperatureFormatter(context, locale, unitSystem);
        timeFormatter = new TimeFormatter(context, locale);
        // Coordinates always use the decimal format here, whatever the locale.
        coordinates = new CoordinatesFormatter(CoordinateFormat.DECIMAL);
        timeAgo = new TimeAgoFormatter(context);
    }

    /**
     * Each call builds a fresh set of formatters; nothing is cached between calls.
     */
    public static OoiFormatter create(Context context)
    {
        return new OoiFormatter(context);
    }

    public DurationFormatter durationFormatter()
    {
        return durationFormatter;
    }

    public DateFormatter dateFormatter()
    {
        return dateFormatter;
    }

    public LengthFormatter lengthFormatter()
    {
        return lengthFormatter;
    }

    public AltitudeFormatter altitudeFormatter()
    {
        return altitudeFormatter;
    }

    public PercentFormatter percentFormatter()
    {
        return percentFormatter;
    }

    public SpeedFormatter speedFormatter()
    {
        return speedFormatter;
    }

    public TemperatureFormatter temperatureFormatter()
    {
        return temperatureFormatter;
    }

    public TimeFormatter timeFormatter()
    {
        return timeFormatter;
    }

    public CoordinatesFormatter coordinates()
    {
        return coordinates;
    }

    public TimeAgoFormatter timeAgo()
    {
        return timeAgo;
    }
}
