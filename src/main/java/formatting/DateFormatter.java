package formatting;

import android.content.Context;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Dates delivered as ISO text: a date ("2024-05-01", midnight in the default time zone) or a
 * date-time with or without an offset ("2024-05-01T10:15:30Z", "2024-05-01T10:15:30+02:00",
 * "2024-05-01T10:15:30" in the default time zone).
 */
public class DateFormatter
{
    private final Context context;

    DateFormatter(Context context)
    {
        this.context = context;
    }

    public ParsedDate parse(String isoDateOrDateTime)
    {
        return new ParsedDate(context, toMillis(isoDateOrDateTime));
    }

    public ParsedDate forDate(Date date)
    {
        return new ParsedDate(context, date.getTime());
    }

    /**
     * The date-time to be shown in the time zone with this id, e.g. "Europe/Vienna".
     */
    public ParsedDate formatDateTime(String isoDateOrDateTime, String timeZoneId)
    {
        return new ParsedDate(context, toMillis(isoDateOrDateTime), timeZoneId);
    }

    private static long toMillis(String iso)
    {
        ZoneId zone = ZoneId.systemDefault();
        if (iso.indexOf('T') < 0) {
            return LocalDate.parse(iso).atStartOfDay(zone).toInstant().toEpochMilli();
        }
        TemporalAccessor dateTime = DateTimeFormatter.ISO_DATE_TIME.parseBest(iso, ZonedDateTime::from, LocalDateTime::from);
        ZonedDateTime zoned = dateTime instanceof ZonedDateTime ? (ZonedDateTime) dateTime : ((LocalDateTime) dateTime).atZone(zone);
        return zoned.toInstant().toEpochMilli();
    }
}
