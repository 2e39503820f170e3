package trackrecorder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The track recorder's state and mode, kept in SharedPreferences so that they survive the app; listeners hear of
 * every change. A recorder never started is STOPPED, in RECORDING mode.
 */
public class TrackRecorderPreferences
{
    public static final String PREFERENCES = "track_recorder_preferences";
    /** The {@link TrackRecorder.State} name. */
    public static final String KEY_STATE = "recorder_state";
    /** The {@link TrackRecorder.Mode} name. */
    public static final String KEY_MODE = "recording_mode";

    private final SharedPreferences preferences;

    public TrackRecorderPreferences(Context context)
    {
        preferences = preferences(context);
    }

    public TrackRecorder.State getRecorderState()
    {
        return read(KEY_STATE, TrackRecorder.State.class, TrackRecorder.State.STOPPED);
    }

    public TrackRecorder.Mode getRecordingMode()
    {
        return read(KEY_MODE, TrackRecorder.Mode.class, TrackRecorder.Mode.RECORDING);
    }

    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        preferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        preferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    private static SharedPreferences preferences(Context context)
    {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The stored constant; the default when none or an unknown one is stored. */
    private <E extends Enum<E>> E read(String key, Class<E> type, E defaultValue)
    {
        String name = preferences.getString(key, null);
        if (name != null) {
            for (E constant : type.getEnumConstants()) {
                if (constant.name().equals(name)) {
                    return constant;
                }
            }
        }
        return defaultValue;
    }
}
