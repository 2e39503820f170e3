package formatting;

import android.content.Context;

import androidx.annotation.StringRes;

import com.zendelix.aniidrumetiei.R;

import java.util.Locale;

import units.UnitSystem;
import units.UnitType;

/**
 * Lengths in the unit system of the configuration: distances, altitudes and snow depths.
 */
public class LengthFormatter
{
    private static final double METRES_PER_MILE = 1609.344;
    private static final double FEET_PER_METRE = 1 / 0.3048;
    private static final double CENTIMETRES_PER_INCH = 2.54;
    private static final double MILLIMETRES_PER_INCH = 25.4;

    private final Context context;
    private final Locale locale;
    private final UnitSystem unitSystem;

    LengthFormatter(Context context, Locale locale, UnitSystem unitSystem)
    {
        this.context = context;
        this.locale = locale;
        this.unitSystem = unitSystem;
    }

    /**
     * Metres as a distance: whole metres below 1 km, else kilometres with up to one decimal, e.g.
     * "850 m", "12.3 km"; imperial gives whole feet below 0.1 mi, else miles, e.g. "7.6 mi".
     */
    public String formatDistance(double metres)
    {
        return of(metres).format();
    }

    /**
     * A value in the metric unit of a unit type, a distance in metres until unit() says otherwise.
     */
    public Measure of(double value)
    {
        return new Measure(value);
    }

    /**
     * The unit that format() shows a precipitation amount in: "cm" for DEPTH_OF_SNOW, "mm" for
     * RAINFALL, "in" for either in the imperial system.
     */
    public String unitName(UnitType unitType)
    {
        if (unitSystem == UnitSystem.IMPERIAL) {
            return context.getString(R.string.unit_inches);
        }
        return context.getString(unitType == UnitType.RAINFALL ? R.string.unit_millimetres : R.string.unit_centimetres);
    }

    public final class Measure
    {
        private final double value;
        private UnitType unitType = UnitType.DISTANCE;

        private Measure(double value)
        {
            this.value = value;
        }

        public Measure unit(UnitType unitType)
        {
            this.unitType = unitType;
            return this;
        }

        /**
         * The value in the unit type's unit, e.g. DEPTH_OF_SNOW with 120 gives "120 cm" ("47 in").
         */
        public String format()
        {
            boolean imperial = unitSystem == UnitSystem.IMPERIAL;
            switch (unitType) {
                case ALTITUDE:
                    return imperial ? text(R.string.format_feet, value * FEET_PER_METRE, 0) : text(R.string.format_metres, value, 0);
                case RAINFALL:
                    return imperial ? text(R.string.format_inches, value / MILLIMETRES_PER_INCH, 1) : text(R.string.format_millimetres, value, 1);
                case DEPTH_OF_SNOW:
                    return imperial ? text(R.string.format_inches, value / CENTIMETRES_PER_INCH, 0) : text(R.string.format_centimetres, value, 0);
                default:
                    if (imperial) {
                        double miles = value / METRES_PER_MILE;
                        return miles < 0.1 ? text(R.string.format_feet, value * FEET_PER_METRE, 0) : text(R.string.format_miles, miles, 1);
                    }
                    return Math.round(value) < 1000 ? text(R.string.format_metres, value, 0) : text(R.string.format_kilometres, value / 1000, 1);
            }
        }

        private String text(@StringRes int unit, double number, int maxFractionDigits)
        {
            return FormattedText.from(context, unit)
                    .withValue(LocaleFormats.numberRange(0, maxFractionDigits).format(locale, number))
                    .format();
        }
    }
}
