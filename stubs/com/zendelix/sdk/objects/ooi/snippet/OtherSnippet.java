/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

public class OtherSnippet extends BaseSnippet
{
    private OtherSnippetData data;

    public OtherSnippetData getData()
    {
        return data;
    }
}
