package app.weather;

import com.zendelix.showcase.framework.NavigationFragment;

import lists.ListConfigBuilder;

/** Content list screens, titled by a text. */
public final class ContentListFactory
{
    public static final ContentListFactory FACTORY = new ContentListFactory();

    /** How a list can show its content. */
    public enum ViewType
    {
        LIST
    }

    private ContentListFactory()
    {
    }

    /** The user's comments. */
    public static NavigationFragment comments(String title, boolean up, ListConfigBuilder config)
    {
        return ListPageFactory.page(title, up, config);
    }

    /** The user's facilities, with the create menu. */
    public static NavigationFragment facilities(String title, boolean up, int menu, ListConfigBuilder config)
    {
        return ListPageFactory.pageWithMenu(title, up, menu, config);
    }

    /** The user's favourite regions. */
    public static NavigationFragment regions(String title, ListConfigBuilder config)
    {
        return FACTORY.create(title, config);
    }

    public NavigationFragment create(String title, ListConfigBuilder config)
    {
        return OoiListScreen.newInstance(0, title, config);
    }

    /**
     * A list offering the view types; a list is all there is. The create menu (menu resource, 0: none) and its flag
     * come with MainMenuAction's lists.
     */
    public NavigationFragment createWithViewTypes(String title, boolean withMenu, int menu, ViewType[] viewTypes, ListConfigBuilder config)
    {
        return create(title, config);
    }
}
