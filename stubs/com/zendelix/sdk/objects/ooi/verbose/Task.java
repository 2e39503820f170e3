/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.objects.ooi.snippet.BaseSnippet;

public class Task extends BaseSnippet implements OoiDetailed
{
    /** An inspection of the facility it relates to, rather than a task. */
    private boolean inspection;

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }
}
