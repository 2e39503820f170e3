package formatting;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Whole percentages in the percent format of the configuration's locale.
 */
public class PercentFormatter
{
    private final Locale locale;

    PercentFormatter(Locale locale)
    {
        this.locale = locale;
    }

    public Percent of(int percent)
    {
        return new Percent(percent);
    }

    public final class Percent
    {
        private final int percent;

        private Percent(int percent)
        {
            this.percent = percent;
        }

        /**
         * E.g. 45 gives "45%" in English and "45 %" in German.
         */
        public String format()
        {
            return NumberFormat.getPercentInstance(locale).format(percent / 100.0);
        }
    }
}
