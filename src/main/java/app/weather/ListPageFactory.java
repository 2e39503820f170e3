package app.weather;

import androidx.annotation.MenuRes;

import com.zendelix.showcase.framework.NavigationFragment;

import lists.ListConfigBuilder;

/** List pages of the user's own content on the one list screen, titled by a text, with an up arrow as the flag says. */
public final class ListPageFactory
{
    private ListPageFactory()
    {
    }

    public static NavigationFragment page(String title, boolean up, ListConfigBuilder config)
    {
        return pageWithMenu(title, up, 0, config);
    }

    /** With the create menu (0: none). */
    public static NavigationFragment pageWithMenu(String title, boolean up, @MenuRes int menu, ListConfigBuilder config)
    {
        return OoiListScreen.newInstance(0, title, config, up, menu);
    }
}
