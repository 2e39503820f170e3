/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.weather;

import com.zendelix.sdk.objects.ooi.Exposition;

/** The forecast of a day or of a period, in parts. */
public class Forecast
{
    private Main main = new Main();
    private Wind wind = new Wind();
    private Icon icon = new Icon();
    private Astronomy astronomy = new Astronomy();
    private Precipitation precipitation = new Precipitation();
    private Temperature temperature = new Temperature();

    public Main getMain()
    {
        return main;
    }

    public Wind getWind()
    {
        return wind;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public Astronomy getAstronomy()
    {
        return astronomy;
    }

    public Precipitation getPrecipitation()
    {
        return precipitation;
    }

    public Temperature getTemperature()
    {
        return temperature;
    }

    public static class Main
    {
        private Importance probabilityOfThunderstorm;
        private double hoursOfSun;

        public Importance getProbabilityOfThunderstorm()
        {
            return probabilityOfThunderstorm;
        }

        public double getHoursOfSun()
        {
            return hoursOfSun;
        }
    }

    public static class Wind
    {
        /** In km/h. */
        private double speed;
        /** Where the wind comes from; null when unknown. */
        private Exposition direction;
        private Importance strength;

        public double getSpeed()
        {
            return speed;
        }

        public Exposition getDirection()
        {
            return direction;
        }

        public Importance getStrength()
        {
            return strength;
        }
    }

    public static class Icon
    {
        /** The icon's name; its file is under the forecast's icon base URL. */
        private String code;

        public String getCode()
        {
            return code;
        }
    }

    public static class Astronomy
    {
        /** ISO 8601 date-time with offset. */
        private String sunrise;
        /** ISO 8601 date-time with offset. */
        private String sunset;

        public String getSunrise()
        {
            return sunrise;
        }

        public String getSunset()
        {
            return sunset;
        }
    }

    public static class Precipitation
    {
        /** In centimetres. */
        private double snow;
        /** In millimetres. */
        private double rain;
        /** In percent, 0 to 100. */
        private int probability;
        /** In metres; 0 or below when there is none. */
        private int snowLine;

        public double getSnow()
        {
            return snow;
        }

        public double getRain()
        {
            return rain;
        }

        public int getProbability()
        {
            return probability;
        }

        public int getSnowLine()
        {
            return snowLine;
        }
    }

    public static class Temperature
    {
        /** In degrees Celsius. */
        private double high;
        /** The felt temperature in degrees Celsius; null when none is given. */
        private Double chill;

        public double getHigh()
        {
            return high;
        }

        public Double getChill()
        {
            return chill;
        }
    }
}
