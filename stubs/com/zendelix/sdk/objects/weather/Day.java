/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.weather;

import com.zendelix.sdk.api.ObjectMappers;

import java.util.ArrayList;
import java.util.List;

/** One day of a forecast: the day's summary and its periods (morning, noon ...). */
public class Day
{
    /** ISO 8601 date, e.g. "2024-05-17". */
    private String date;
    private Forecast forecast = new Forecast();
    private List<Period> periods = new ArrayList<>();

    public String getDate()
    {
        return date;
    }

    public Forecast getForecast()
    {
        return forecast;
    }

    public List<Period> getPeriods()
    {
        return periods;
    }

    /** A builder that changes a copy of this day. */
    public Builder newBuilder()
    {
        return new Builder(ObjectMappers.copy(this));
    }

    public static class Builder
    {
        private final Day day;

        Builder(Day day)
        {
            this.day = day;
        }

        public Builder periods(List<Period> periods)
        {
            day.periods = periods;
            return this;
        }

        public Day build()
        {
            return day;
        }
    }
}
