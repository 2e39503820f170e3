package login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the registration the app offers on launch is done with: the user registered, or declined a forced
 * registration. Kept in SharedPreferences.
 */
public class RegistrationState
{
    private static final String PREFERENCES = "registration_state";
    private static final String KEY_COMPLETED = "completed";

    private final SharedPreferences preferences;

    public RegistrationState(Context context)
    {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isCompleted()
    {
        return preferences.getBoolean(KEY_COMPLETED, false);
    }

    public void markCompleted()
    {
        preferences.edit().putBoolean(KEY_COMPLETED, true).apply();
    }
}
