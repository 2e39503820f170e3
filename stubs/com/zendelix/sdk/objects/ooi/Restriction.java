/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** A rule of a protected area, as text. */
public class Restriction
{
    private String text;

    public String getText()
    {
        return text;
    }
}
