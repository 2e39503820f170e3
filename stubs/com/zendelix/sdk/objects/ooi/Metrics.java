/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** The measures of a route: duration, length in metres and elevation. */
public class Metrics
{
    private Duration duration;
    private int length;
    private Elevation elevation;

    public Duration getDuration()
    {
        return duration;
    }

    public int getLength()
    {
        return length;
    }

    public Elevation getElevation()
    {
        return elevation;
    }
}
