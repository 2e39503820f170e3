package com.zendelix.showcase.map;

import android.content.Context;

/**
 * How a page wants the map shown. A translucent style lets the map show through the status bar.
 */
public class MapStyle
{
    public final boolean translucent;

    public MapStyle(boolean translucent)
    {
        this.translucent = translucent;
    }

    public static MapStyle createDefault(Context context)
    {
        return new MapStyle(false);
    }
}
