package formatting;

import java.util.Locale;

/**
 * Latitude and longitude in a coordinate format, DECIMAL unless style() says otherwise.
 */
public class CoordinatesFormatter
{
    private final CoordinateFormat format;

    CoordinatesFormatter(CoordinateFormat format)
    {
        this.format = format;
    }

    /**
     * A formatter for the given format; this one stays as it is.
     */
    public CoordinatesFormatter style(CoordinateFormat format)
    {
        return new CoordinatesFormatter(format);
    }

    public Coordinates of(double latitude, double longitude)
    {
        return new Coordinates(latitude, longitude);
    }

    public final class Coordinates
    {
        private final double latitude;
        private final double longitude;

        private Coordinates(double latitude, double longitude)
        {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * DECIMAL: five decimals with a point in every locale, e.g. "47.12345, 11.12345".
         */
        public String format()
        {
            return switch (format) {
                case DECIMAL -> String.format(Locale.ROOT, "%.5f, %.5f", latitude, longitude);
            };
        }
    }
}
