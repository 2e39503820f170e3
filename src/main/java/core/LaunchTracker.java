package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how the main screen was entered: a normal launch or a deep link (or shortcut). Kept in
 * SharedPreferences; that count is all that is tracked.
 */
public final class LaunchTracker
{
    private static final String PREFERENCES = "launch_tracker";
    private static final String KEY_NORMAL_LAUNCHES = "normal_launches";
    private static final String KEY_DEEP_LINK_LAUNCHES = "deep_link_launches";

    private LaunchTracker()
    {
    }

    public static void onNormalLaunch(Context context)
    {
        increment(context, KEY_NORMAL_LAUNCHES);
    }

    public static void onDeepLinkLaunch(Context context)
    {
        increment(context, KEY_DEEP_LINK_LAUNCHES);
    }

    private static void increment(Context context, String key)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
