package com.zendelix.showcase.framework;

/**
 * The base of the screens that are opened on top of the pages (not from a menu): they cover the page and
 * hide the bottom bar.
 */
public abstract class NavigationFragment extends PageFragment
{
    @Override
    public boolean showsBottomBar()
    {
        return false;
    }
}
