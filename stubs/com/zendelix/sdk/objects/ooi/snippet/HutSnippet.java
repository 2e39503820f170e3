/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

public class HutSnippet extends BaseSnippet
{
    private int bedCount;

    public int getBedCount()
    {
        return bedCount;
    }
}
