package mb;

import android.util.Log;

/** The app's log. */
public final class AppLogger
{
    private static final String TAG = "AppLogger";

    private AppLogger()
    {
    }

    public static void debug(String message)
    {
        Log.d(TAG, message);
    }
}
