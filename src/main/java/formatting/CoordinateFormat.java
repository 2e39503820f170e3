package formatting;

/**
 * How coordinates are written.
 */
public enum CoordinateFormat
{
    /** Decimal degrees, e.g. "47.12345, 11.12345". */
    DECIMAL
}
