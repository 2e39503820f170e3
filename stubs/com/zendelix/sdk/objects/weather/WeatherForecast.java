/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * A forecast of several days for one point. The icons of its forecasts are files under {@link #getIconBaseUrl()}.
 */
public class WeatherForecast
{
    private List<Day> days = new ArrayList<>();
    private Point point = new Point();
    private String iconBaseUrl;

    public List<Day> getDays()
    {
        return days;
    }

    public Point getPoint()
    {
        return point;
    }

    public String getIconBaseUrl()
    {
        return iconBaseUrl;
    }

    /** Where the forecast is for. */
    public static class Point
    {
        /** In metres; NaN when unknown. */
        private double altitude = Double.NaN;

        public double getAltitude()
        {
            return altitude;
        }
    }
}
