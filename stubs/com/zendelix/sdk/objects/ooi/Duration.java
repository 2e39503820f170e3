/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** Durations in minutes. */
public class Duration
{
    private double minimal;
    private Double moving;

    public double getMinimal()
    {
        return minimal;
    }

    /** The time actually moving, or null when it is not known. */
    public Double getMoving()
    {
        return moving;
    }
}
