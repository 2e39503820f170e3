/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.weather;

/** One time slot of a day, e.g. "Morning", with its own forecast. */
public class Period
{
    private String title;
    /** ISO 8601 date-time with offset, e.g. "2024-05-17T06:00:00+02:00". */
    private String begin;
    /** ISO 8601 date-time with offset. */
    private String end;
    private Forecast forecast = new Forecast();

    public String getTitle()
    {
        return title;
    }

    public String getBegin()
    {
        return begin;
    }

    public String getEnd()
    {
        return end;
    }

    public Forecast getForecast()
    {
        return forecast;
    }
}
