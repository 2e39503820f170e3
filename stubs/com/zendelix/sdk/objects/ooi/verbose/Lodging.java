/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.LodgingSnippet;

public class Lodging extends LodgingSnippet implements OoiDetailed
{
    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }
}
