/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** A price as the provider writes it, e.g. "from 59 EUR". */
public class PriceInfo
{
    private String priceText;

    public String getPriceText()
    {
        return priceText;
    }
}
