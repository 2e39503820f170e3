/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.PriceInfo;
import com.zendelix.sdk.objects.ooi.StarCategory;

public class LodgingSnippet extends BaseSnippet
{
    private StarCategory starCategory;
    private PriceInfo priceInfo;

    public StarCategory getStarCategory()
    {
        return starCategory;
    }

    public PriceInfo getPriceInfo()
    {
        return priceInfo;
    }
}
