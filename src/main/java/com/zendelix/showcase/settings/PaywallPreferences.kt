package com.zendelix.showcase.settings

import android.content.Context
import android.content.SharedPreferences
import billing.OfflineCapability
import com.zendelix.aniidrumetiei.R
import com.zendelix.showcase.OAApplication
import java.util.concurrent.TimeUnit

class PaywallPreferences(private val context: Context) {

    private var preferences: SharedPreferences = context.getSharedPreferences(PAYWALL_PREFERENCES, Context.MODE_PRIVATE)

    fun shouldShowPaywall(): Boolean {
        // Do not trigger paywall if the developer settings flag is set
        if (OAApplication.getDeveloperSettings(context)?.isPaywallDisabled() == true) {
            return false
        }

        // Do not trigger paywall for white-label apps
        if (context.packageName != context.getString(R.string.oa_app_package_name)) {
            return false
        }

        if (!OfflineCapability.isPaywallEnabled(context)) {
            return false
        }

        // -1 marks a value that has never been stored.
        val lastShown = preferences.getLong(PAYWALL_PREF_SHOWN_LAST_TIME, -1)
        val installed = preferences.getLong(PAYWALL_PREF_INSTALL_TIME, -1)

        // Until markPaywallShown stores a time, every call rewrites the install time. The two-week
        // window therefore starts from the last call before the first showing.
        if (lastShown == -1L) {
            // paywall was never shown yet
            preferences.edit().putLong(PAYWALL_PREF_INSTALL_TIME, System.currentTimeMillis()).apply()
            return true
        }

        // trigger paywall on every app-start during the first 2 weeks
        if (lastShown - installed <= TimeUnit.DAYS.toMillis(14)) {
            return true
        }

        // trigger paywall again after one week
        return System.currentTimeMillis() - lastShown > TimeUnit.DAYS.toMillis(7)
    }

    fun markPaywallShown() {
        preferences.edit().putLong(PAYWALL_PREF_SHOWN_LAST_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * Renaming these keys loses the stored install and last-shown times.
     */
    companion object {
        private const val PAYWALL_PREFERENCES = "paywall_appstart_preferences"
        private const val PAYWALL_PREF_INSTALL_TIME = "paywall_app_install_time"
        private const val PAYWALL_PREF_SHOWN_LAST_TIME = "paywall_shown_last_time"
    }
}
