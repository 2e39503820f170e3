package formatting;

import android.content.Context;

import androidx.annotation.PluralsRes;

import com.zendelix.aniidrumetiei.R;

/**
 * How long ago something happened, in the largest whole unit: days, else hours, else minutes.
 */
public class TimeAgoFormatter
{
    private static final long MINUTES_PER_HOUR = 60;
    private static final long MINUTES_PER_DAY = 24 * MINUTES_PER_HOUR;

    private final Context context;

    TimeAgoFormatter(Context context)
    {
        this.context = context;
    }

    public TimeAgo days(long days)
    {
        return new TimeAgo(days * MINUTES_PER_DAY);
    }

    public TimeAgo minutes(long minutes)
    {
        return new TimeAgo(minutes);
    }

    public final class TimeAgo
    {
        private final long minutes;

        private TimeAgo(long minutes)
        {
            this.minutes = minutes;
        }

        /**
         * E.g. "2 days ago", "3 hours ago" (90 minutes give "1 hour ago"), "5 minutes ago".
         *
         * @param abbreviated whether the unit is abbreviated: "2 d ago", "3 h ago", "5 min ago"
         */
        public String format(boolean abbreviated)
        {
            if (minutes >= MINUTES_PER_DAY) {
                return words(abbreviated ? R.plurals.format_days_ago_short : R.plurals.format_days_ago, minutes / MINUTES_PER_DAY);
            }
            if (minutes >= MINUTES_PER_HOUR) {
                return words(abbreviated ? R.plurals.format_hours_ago_short : R.plurals.format_hours_ago, minutes / MINUTES_PER_HOUR);
            }
            return words(abbreviated ? R.plurals.format_minutes_ago_short : R.plurals.format_minutes_ago, minutes);
        }

        /**
         * Like format(false), except that under a minute it says "just now" instead of
         * "0 minutes ago".
         */
        public String formatPlain()
        {
            return minutes < 1 ? context.getString(R.string.format_just_now) : format(false);
        }

        private String words(@PluralsRes int unit, long count)
        {
            return FormattedText.plural(context, unit, (int) count).format();
        }
    }
}
