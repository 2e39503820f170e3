/*
 * Navigation counts as enabled when the navigation__enabled resource flag is true, or when
 * developer settings exist and report navigation enabled.
 */
package app.navigation

import android.content.Context

import com.zendelix.navigation.R
import com.zendelix.showcase.OAApplication

object NavigationSupport {
    @JvmStatic
    fun isNavigationEnabled(context: Context): Boolean {
        val developerSettings = OAApplication.getDeveloperSettings(context)
        return context.resources.getBoolean(R.bool.navigation__enabled)
                || (developerSettings != null && developerSettings.isNavigationEnabled())
    }
}
