package formatting;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * An instant read from an ISO date or date-time.
 */
public class ParsedDate
{
    private final Context context;
    private final long timeMillis;
    /** The id of the time zone it is shown in; null for the default. */
    private final String timeZoneId;

    ParsedDate(Context context, long timeMillis)
    {
        this(context, timeMillis, null);
    }

    ParsedDate(Context context, long timeMillis, String timeZoneId)
    {
        this.context = context;
        this.timeMillis = timeMillis;
        this.timeZoneId = timeZoneId;
    }

    public long getTimeMillis()
    {
        return timeMillis;
    }

    /**
     * Formatted by DateUtils with its FORMAT_* flags in its time zone, e.g. FORMAT_SHOW_DATE |
     * FORMAT_SHOW_YEAR | FORMAT_NUMERIC_DATE gives "5/1/2024".
     */
    public String format(int dateUtilsFlags)
    {
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return DateUtils.formatDateRange(context, formatter, timeMillis, timeMillis, dateUtilsFlags, timeZoneId).toString();
    }

    /**
     * The medium date style of the default locale, e.g. "May 1, 2024".
     */
    public String format()
    {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timeMillis));
    }
}
