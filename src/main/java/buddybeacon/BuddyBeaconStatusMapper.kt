package buddybeacon

import androidx.annotation.ColorRes
import com.zendelix.aniidrumetiei.R

/**
 * A buddy beacon's status, from the age of its last position:
 * - negative (no age known, e.g. -1): UNKNOWN, grey;
 * - 0 up to (not including) 15 minutes: RECENT, green;
 * - 15 minutes up to and including 24 hours: OLDER, orange;
 * - over 24 hours: OUTDATED, red.
 */
enum class BuddyBeaconStatusMapper(@ColorRes val colorRes: Int) {
    UNKNOWN(R.color.buddybeacon_status_unknown),
    RECENT(R.color.buddybeacon_status_recent),
    OLDER(R.color.buddybeacon_status_older),
    OUTDATED(R.color.buddybeacon_status_outdated);

    companion object {
        private const val RECENT_LIMIT_SECONDS = 15 * 60
        private const val OLDER_LIMIT_SECONDS = 24 * 60 * 60

        fun fromSecondsAgo(secondsAgo: Int): BuddyBeaconStatusMapper = when {
            secondsAgo < 0 -> UNKNOWN
            secondsAgo < RECENT_LIMIT_SECONDS -> RECENT
            secondsAgo <= OLDER_LIMIT_SECONDS -> OLDER
            else -> OUTDATED
        }
    }
}
