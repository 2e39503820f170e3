package formatting;

import android.content.Context;

import androidx.annotation.PluralsRes;

import com.zendelix.aniidrumetiei.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Durations given in minutes, rounded to whole minutes.
 */
public class DurationFormatter
{
    private final Context context;
    private final Locale locale;

    DurationFormatter(Context context, Locale locale)
    {
        this.context = context;
        this.locale = locale;
    }

    public Duration of(double minutes)
    {
        return new Duration(Math.round(minutes));
    }

    public final class Duration
    {
        private final long minutes;

        private Duration(long minutes)
        {
            this.minutes = minutes;
        }

        /**
         * Hours and minutes from one hour on, else minutes, e.g. "3:45 h", "45 min".
         */
        public String formatShort()
        {
            if (minutes < 60) {
                return FormattedText.from(context, R.string.format_duration_minutes).withValue(String.valueOf(minutes)).format();
            }
            return FormattedText.from(context, R.string.format_duration_hours)
                    .withValue(String.format(locale, "%d:%02d", minutes / 60, minutes % 60))
                    .format();
        }

        /**
         * In words for screen readers, leaving out zero parts, e.g. "3 hours 45 minutes", "3 hours".
         *
         * @param withDays whether whole days are split off the hours: 1500 minutes give "1 day 1 hour"
         *                 with true and "25 hours" with false, like the short form's "25:00 h"
         */
        public String formatVerbose(boolean withDays)
        {
            long days = withDays ? minutes / (24 * 60) : 0;
            long rest = minutes - days * 24 * 60;
            List<String> parts = new ArrayList<>();
            if (days > 0) {
                parts.add(words(R.plurals.format_days, days));
            }
            if (rest >= 60) {
                parts.add(words(R.plurals.format_hours, rest / 60));
            }
            if (rest % 60 > 0 || parts.isEmpty()) {
                parts.add(words(R.plurals.format_minutes, rest % 60));
            }
            return String.join(" ", parts);
        }

        private String words(@PluralsRes int unit, long count)
        {
            return FormattedText.plural(context, unit, (int) count).format();
        }
    }
}
