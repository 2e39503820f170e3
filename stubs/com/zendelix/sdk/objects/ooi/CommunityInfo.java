/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

public class CommunityInfo
{
    private int ratingCount;
    private double rating;
    private int conditionCount;

    public int getRatingCount()
    {
        return ratingCount;
    }

    public double getRating()
    {
        return rating;
    }

    public int getConditionCount()
    {
        return conditionCount;
    }
}
