/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** Ascent and descent in metres. */
public class Elevation
{
    private int ascent;
    private int descent;

    public int getAscent()
    {
        return ascent;
    }

    public int getDescent()
    {
        return descent;
    }
}
