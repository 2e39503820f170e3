/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.LiteratureSnippet;

public class Literature extends LiteratureSnippet implements OoiDetailed
{
    private String shopUrl;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** Where the book or map can be bought, if anywhere. */
    public String getShopUrl()
    {
        return shopUrl;
    }
}
