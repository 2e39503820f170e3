package formatting;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * An instant read from an ISO date or date-time.
 */
public class ParsedDate
{
    private final Context context;
    private final long timeMillis;

    ParsedDate(Context context, long timeMillis)
    {
        this.context = context;
        this.timeMillis = timeMillis;
    }

    public long getTimeMillis()
    {
        return timeMillis;
    }

    /**
     * Formatted by DateUtils.formatDateTime with its FORMAT_* flags, e.g. FORMAT_SHOW_DATE |
     * FORMAT_SHOW_YEAR | FORMAT_NUMERIC_DATE gives "5/1/2024".
     */
    public String format(int dateUtilsFlags)
    {
        return DateUtils.formatDateTime(context, timeMillis, dateUtilsFlags);
    }

    /**
     * The medium date style of the default locale, e.g. "May 1, 2024".
     */
    public String format()
    {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timeMillis));
    }
}
