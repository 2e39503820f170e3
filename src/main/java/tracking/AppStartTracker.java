package tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records app starts (fresh starts, not recreations): the time of the last one and how many there were. Kept in
 * SharedPreferences.
 */
public final class AppStartTracker
{
    private static final String PREFERENCES = "app_start_tracker";
    private static final String KEY_LAST_START_TIME = "last_start_time";
    private static final String KEY_START_COUNT = "start_count";

    private AppStartTracker()
    {
    }

    public static void track(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit()
                .putLong(KEY_LAST_START_TIME, System.currentTimeMillis())
                .putInt(KEY_START_COUNT, preferences.getInt(KEY_START_COUNT, 0) + 1)
                .apply();
    }
}
