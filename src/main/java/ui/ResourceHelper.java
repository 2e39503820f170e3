package ui;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.DrawableRes;

/**
 * Looks resources up by name and names them by URI.
 */
public final class ResourceHelper
{
    private ResourceHelper()
    {
    }

    /** The id of the app's resource with this name and type ("string", "drawable" ...); 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The drawable's URI: "android.resource://<package>/<id>". */
    public static String toResourceUri(Context context, @DrawableRes int drawableRes)
    {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + drawableRes;
    }
}
