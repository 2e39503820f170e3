package formatting;

import android.content.Context;

import com.zendelix.aniidrumetiei.R;

import java.util.Locale;

/**
 * Spans of time given in hours, e.g. the hours of sunshine of a day.
 */
public class TimeFormatter
{
    private final Context context;
    private final Locale locale;

    TimeFormatter(Context context, Locale locale)
    {
        this.context = context;
        this.locale = locale;
    }

    public Hours formatHours(double hours)
    {
        return new Hours(hours);
    }

    public final class Hours
    {
        private final double hours;

        private Hours(double hours)
        {
            this.hours = hours;
        }

        /**
         * With the digits given, e.g. LocaleFormats.timeFormat() gives "5.5 h".
         */
        public String toText(LocaleFormats.NumberRange digits)
        {
            return FormattedText.from(context, R.string.format_duration_hours).withValue(digits.format(locale, hours)).format();
        }
    }
}
