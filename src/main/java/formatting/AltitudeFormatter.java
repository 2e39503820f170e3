package formatting;

import units.UnitType;

/**
 * Heights: ascents, altitudes above sea level and snow depths.
 */
public class AltitudeFormatter
{
    private final LengthFormatter lengths;

    AltitudeFormatter(LengthFormatter lengths)
    {
        this.lengths = lengths;
    }

    /**
     * An ascent or descent in metres, e.g. "1,250 m" ("4,101 ft").
     */
    public String formatElevation(int metres)
    {
        return formatAltitude(metres);
    }

    /**
     * An altitude in metres, rounded to whole metres (feet), e.g. "2,100 m".
     */
    public String formatAltitude(double metres)
    {
        return lengths.of(metres).unit(UnitType.ALTITUDE).format();
    }

    /**
     * A snow depth in centimetres, e.g. "120 cm" ("47 in").
     */
    public String format(double snowCm)
    {
        return lengths.of(snowCm).unit(UnitType.DEPTH_OF_SNOW).format();
    }

    /**
     * A rainfall in millimetres, e.g. "2.5 mm" ("0.1 in").
     */
    public String formatRainfall(double mm)
    {
        return lengths.of(mm).unit(UnitType.RAINFALL).format();
    }

    /**
     * The unit snow depths are shown in: "cm" ("in").
     */
    public String snowfallUnit()
    {
        return lengths.unitName(UnitType.DEPTH_OF_SNOW);
    }

    /**
     * The unit rainfalls are shown in: "mm" ("in").
     */
    public String rainfallUnit()
    {
        return lengths.unitName(UnitType.RAINFALL);
    }
}
