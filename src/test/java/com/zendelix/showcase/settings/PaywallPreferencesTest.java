/*
 * Tests when the paywall is offered, using the same shared preferences file that
 * PaywallPreferences writes its install time and last-shown time to. A disabled in-app-purchase
 * resource or the developer flag suppresses the paywall. The first check records the install time
 * and shows the paywall. Later checks depend on how long ago the app was installed and the paywall
 * last shown, and the test writes those times directly.
 */
package com.zendelix.showcase.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendelix.aniidrumetiei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import mb.DeveloperSettings;
import testing.FlagContext;

@RunWith(RobolectricTestRunner.class)
public class PaywallPreferencesTest
{
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The file name and both keys must match what PaywallPreferences uses, or storeTimes would not
     * change its answer.
     */
    private final SharedPreferences stored = app.getSharedPreferences("paywall_appstart_preferences", Context.MODE_PRIVATE);

    /**
     * Sets both times in whole days before now; storeTimes(40, 3) stores install as now - 40 *
     * 86400000 ms and last shown as now - 3 * 86400000 ms. commit() writes synchronously, so the
     * next check reads the new times.
     */
    private void storeTimes(long installedDaysAgo, long shownDaysAgo)
    {
        long now = System.currentTimeMillis();
        stored.edit().putLong("paywall_app_install_time", now - installedDaysAgo * DAY)
                .putLong("paywall_shown_last_time", now - shownDaysAgo * DAY).commit();
    }

    @Test
    public void developerFlagOrDisabledPaywallSuppressesIt()
    {
        // FlagContext answers only in_app_purchases__enabled with false; every other resource
        // comes from the real application.
        assertFalse(new PaywallPreferences(new FlagContext(app, R.bool.in_app_purchases__enabled, false)).shouldShowPaywall());

        app.getSharedPreferences(DeveloperSettings.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(DeveloperSettings.KEY_PAYWALL_DISABLED, true).commit();
        // The plain application context keeps the resource's own value, which allows the paywall
        // in the next test, so here only the developer flag suppresses it.
        assertFalse(new PaywallPreferences(app).shouldShowPaywall());
    }

    @Test
    public void showsFirstTimeThenForTwoWeeksThenWeekly()
    {
        PaywallPreferences preferences = new PaywallPreferences(app);
        long before = System.currentTimeMillis();
        assertTrue(preferences.shouldShowPaywall());
        // The first check stores the install time as a side effect.
        assertTrue(stored.getLong("paywall_app_install_time", -1) >= before);

        preferences.markPaywallShown();
        assertTrue(stored.getLong("paywall_shown_last_time", -1) >= before);
        assertTrue(preferences.shouldShowPaywall());

        // Installed 20 days ago and shown 10 days ago: shown. Installed 40 and shown 3 days ago:
        // not shown. Installed 40 and shown 8 days ago: shown again.
        storeTimes(20, 10);
        assertTrue(preferences.shouldShowPaywall());
        storeTimes(40, 3);
        assertFalse(preferences.shouldShowPaywall());
        storeTimes(40, 8);
        assertTrue(preferences.shouldShowPaywall());
    }
}
