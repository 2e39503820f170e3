/*
 * Checks that navigation counts as enabled when the navigation__enabled boolean resource is true,
 * and that with the resource false it becomes enabled once the developer preference for navigation
 * is set to true.
 */
package app.navigation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendelix.navigation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mb.DeveloperSettings;
import testing.FlagContext;

@RunWith(RobolectricTestRunner.class)
public class NavigationSupportTest
{
    @Test
    public void resourceFlagOrDeveloperSettingEnablesNavigation()
    {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(NavigationSupport.isNavigationEnabled(new FlagContext(app, R.bool.navigation__enabled, true)));

        Context flagOff = new FlagContext(app, R.bool.navigation__enabled, false);
        assertFalse(NavigationSupport.isNavigationEnabled(flagOff));

        // commit writes the preference synchronously, unlike apply, so the next check already sees
        // it.
        app.getSharedPreferences(DeveloperSettings.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(DeveloperSettings.KEY_NAVIGATION_ENABLED, true).commit();
        assertTrue(NavigationSupport.isNavigationEnabled(flagOff));
    }
}
