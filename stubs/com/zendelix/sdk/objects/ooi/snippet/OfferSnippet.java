/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.PriceInfo;

public class OfferSnippet extends BaseSnippet
{
    private String offerEnd;
    private PriceInfo priceInfo;

    /** The last day the offer can be booked, or null. */
    public String getOfferEnd()
    {
        return offerEnd;
    }

    public PriceInfo getPriceInfo()
    {
        return priceInfo;
    }
}
