package buddybeacon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

/** The beacons the user watches, kept as a set of beacon ids in the app's SharedPreferences. */
public class BuddyBeaconWatchStore
{
    /** The SharedPreferences file. */
    private static final String PREFERENCES_NAME = "buddybeacon_watch";

    /** The string set of watched beacon ids. */
    private static final String KEY_WATCHED_IDS = "watched_beacon_ids";

    private final SharedPreferences preferences;

    public BuddyBeaconWatchStore(Context context)
    {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isWatching(String beaconId)
    {
        if (beaconId == null) {
            return false;
        }
        Set<String> watched = preferences.getStringSet(KEY_WATCHED_IDS, Collections.<String>emptySet());
        return watched != null && watched.contains(beaconId);
    }
}
