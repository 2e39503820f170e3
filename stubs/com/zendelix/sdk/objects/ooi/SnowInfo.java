/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** Snow at the top and at the base of a ski resort: depths in centimetres, quality as text (empty when none is reported). */
public class SnowInfo
{
    private double snowfallTotalTop;
    private double snowfallTop;
    private String snowQualityTop = "";
    private double snowfallTotalBase;
    private double snowfallBase;
    private String snowQualityBase = "";
    private String lastSnowfall;

    /** The snow depth at the top. */
    public double getSnowfallTotalTop()
    {
        return snowfallTotalTop;
    }

    /** The fresh snow at the top. */
    public double getSnowfallTop()
    {
        return snowfallTop;
    }

    public String getSnowQualityTop()
    {
        return snowQualityTop;
    }

    /** The snow depth at the base. */
    public double getSnowfallTotalBase()
    {
        return snowfallTotalBase;
    }

    /** The fresh snow at the base. */
    public double getSnowfallBase()
    {
        return snowfallBase;
    }

    public String getSnowQualityBase()
    {
        return snowQualityBase;
    }

    /** The date of the last snowfall. */
    public String getLastSnowfall()
    {
        return lastSnowfall;
    }
}
