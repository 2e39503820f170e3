/*
 * Creates a list screen titled by a string resource, with no up arrow and no create menu, by
 * delegating to OoiListScreen.newInstance.
 */
package app.weather;

import androidx.annotation.StringRes;

import com.zendelix.showcase.framework.NavigationFragment;

import lists.ListConfigBuilder;

/** Titled list screens. */
public final class ListScreenFactory
{
    private ListScreenFactory()
    {
    }

    public static NavigationFragment create(@StringRes int title, ListConfigBuilder config)
    {
        return OoiListScreen.newInstance(title, null, config);
    }
}
