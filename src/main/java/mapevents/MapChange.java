package mapevents;

import androidx.annotation.NonNull;

import com.zendelix.showcase.map.MapStyle;

import navigator.ContentInsets;

/**
 * The map's look or visible area changed: the style and the insets it is now shown with.
 */
public class MapChange
{
    private final MapStyle style;
    private final ContentInsets insets;

    public MapChange(@NonNull MapStyle style, @NonNull ContentInsets insets)
    {
        this.style = style;
        this.insets = insets;
    }

    @NonNull
    public MapStyle getStyle()
    {
        return style;
    }

    @NonNull
    public ContentInsets getInsets()
    {
        return insets;
    }
}
