/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailedAction;

/** An object of no other type (a buddy's beacon, a location ...): stored and listed like the others, with no detail type of its own. */
public class OtherSnippet extends BaseSnippet implements OoiDetailed
{
    private OtherSnippetData data;

    public OtherSnippetData getData()
    {
        return data;
    }

    /** The actions handle the detailed types only; there is none for this one. */
    @Override
    public void apply(OoiDetailedAction action)
    {
    }
}
