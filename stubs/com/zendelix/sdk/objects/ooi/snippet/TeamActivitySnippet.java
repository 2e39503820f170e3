/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

public class TeamActivitySnippet extends BaseSnippet
{
    /** PUBLIC lets anyone join directly; PRIVATE takes no join requests. */
    public enum Visibility
    {
        PRIVATE,
        PUBLIC
    }
}
