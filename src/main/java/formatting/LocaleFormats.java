package formatting;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formats of a locale.
 */
public final class LocaleFormats
{
    private LocaleFormats()
    {
    }

    /**
     * Numbers with at least minFractionDigits and at most maxFractionDigits digits after the
     * decimal separator, rounded half up and grouped, e.g. (0, 1) gives "3" for 3.0 and "3.5" for 3.5.
     */
    public static NumberRange numberRange(int minFractionDigits, int maxFractionDigits)
    {
        return new NumberRange(minFractionDigits, maxFractionDigits);
    }

    /**
     * Speeds, e.g. of the wind: whole numbers.
     */
    public static NumberRange speedUnits()
    {
        return numberRange(0, 0);
    }

    /**
     * Hours, e.g. of sunshine: up to one decimal.
     */
    public static NumberRange timeFormat()
    {
        return numberRange(0, 1);
    }

    public static final class NumberRange
    {
        private final int minFractionDigits;
        private final int maxFractionDigits;

        private NumberRange(int minFractionDigits, int maxFractionDigits)
        {
            this.minFractionDigits = minFractionDigits;
            this.maxFractionDigits = maxFractionDigits;
        }

        public String format(Locale locale, double number)
        {
            NumberFormat format = NumberFormat.getNumberInstance(locale);
            format.setMinimumFractionDigits(minFractionDigits);
            format.setMaximumFractionDigits(maxFractionDigits);
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(number);
        }
    }
}
