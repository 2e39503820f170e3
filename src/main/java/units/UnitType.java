package units;

/**
 * What a measured value is, which decides its unit: the value comes in the metric unit named here
 * and is shown in that unit or its imperial counterpart.
 */
public enum UnitType
{
    /** Metres, shown as m or km (feet or miles). */
    DISTANCE,
    /** Metres above sea level, shown as m (feet). */
    ALTITUDE,
    /** Centimetres, shown as cm (inches). */
    DEPTH_OF_SNOW,
    /** Millimetres, shown as mm (inches). */
    RAINFALL
}
