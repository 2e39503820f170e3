package app.util;

import android.util.Log;

/** Logs what should not happen. */
public final class Logger
{
    private Logger()
    {
    }

    public static void log(String tag, String message)
    {
        Log.w(tag, message);
    }
}
