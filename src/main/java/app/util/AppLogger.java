package app.util;

import android.util.Log;

import androidx.annotation.Nullable;

import com.zendelix.sdk.objects.ooi.verbose.User;

/** The app's log. */
public final class AppLogger
{
    private static final String TAG = "AppLogger";

    /** The id of the user the log entries concern; null when signed out. */
    @Nullable
    private static volatile String userId;

    private AppLogger()
    {
    }

    public static void debug(String message)
    {
        String user = userId;
        Log.d(TAG, user != null ? "[user " + user + "] " + message : message);
    }

    /** Attaches the signed-in user (null: none) to the following log entries. */
    public static void setUser(@Nullable User user)
    {
        userId = user != null ? user.getId() : null;
        Log.d(TAG, "user: " + (userId != null ? userId : "none"));
    }
}
