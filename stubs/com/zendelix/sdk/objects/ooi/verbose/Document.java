/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;

/** A document (a PDF or web page) attached to a facility. */
public class Document extends BaseSnippet implements OoiDetailed
{
    private String url;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    public String getUrl()
    {
        return url;
    }
}
