package com.zendelix.showcase.settings

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** Tells install, update and plain starts apart by the version code the previous launch stored. */
class AppStartDetector(private val context: Context) {

    /** The kind of this launch; stores the current version code for the next one. */
    fun detect(): AppStart {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val current = PackageInfoCompat.getLongVersionCode(packageInfo)
        val last = preferences.getLong(KEY_LAST_VERSION_CODE, NONE)
        preferences.edit().putLong(KEY_LAST_VERSION_CODE, current).apply()
        return when {
            last == NONE -> FirstInstallStart()
            // A downgrade is a version change too.
            last != current -> UpdateStart()
            else -> NormalStart()
        }
    }

    companion object {
        private const val PREFERENCES = "app_start"
        private const val KEY_LAST_VERSION_CODE = "last_version_code"
        private const val NONE = -1L
    }
}
