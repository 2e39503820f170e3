/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** The star rating of a lodging, e.g. 3.5. */
public class StarCategory
{
    private double stars;

    public double stars()
    {
        return stars;
    }
}
