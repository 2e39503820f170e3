package mb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Developer switches, kept in the app's shared preferences; every flag is off until set there.
 */
public class DeveloperSettings
{
    public static final String PREFERENCES = "developer_settings";
    public static final String KEY_NAVIGATION_ENABLED = "navigation_enabled";
    public static final String KEY_PAYWALL_DISABLED = "paywall_disabled";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_DEBUG_MENU_ENABLED = "debug_menu_enabled";

    private final SharedPreferences preferences;

    public DeveloperSettings(Context context)
    {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The master switch of the developer settings. */
    public boolean isEnabled()
    {
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    public boolean isNavigationEnabled()
    {
        return preferences.getBoolean(KEY_NAVIGATION_ENABLED, false);
    }

    public boolean isPaywallDisabled()
    {
        return preferences.getBoolean(KEY_PAYWALL_DISABLED, false);
    }

    /** Whether the lists offer the debug create menus. */
    public boolean isDebugMenuEnabled()
    {
        return preferences.getBoolean(KEY_DEBUG_MENU_ENABLED, false);
    }
}
