package downloads

import androidx.fragment.app.Fragment
import app.access.DownloadHelper

/**
 * Runs the download check ([DownloadHelper.requestDownloadCheck]) and hands on, later on the main thread, whether
 * the upgrade offer is due: true when the user may not download (signed out or not Pro).
 */
fun Fragment.withDownloadCheck(block: (showUpgradeDialog: Boolean) -> Unit) =
    DownloadHelper.requestDownloadCheck(this) { access -> block(!access) }
