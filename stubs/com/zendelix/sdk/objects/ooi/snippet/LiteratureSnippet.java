/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.PriceInfo;

public class LiteratureSnippet extends BaseSnippet
{
    private String isbn;
    private PriceInfo priceInfo;

    public String getIsbn()
    {
        return isbn;
    }

    public PriceInfo getPriceInfo()
    {
        return priceInfo;
    }
}
