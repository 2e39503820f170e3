package com.zendelix.showcase.framework;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.zendelix.showcase.map.MapStyle;

import java.util.List;

import navigator.ContentInsets;

/**
 * A page of the main screen, shown in the activity's fragment container above the map.
 */
public class PageFragment extends BaseFragment
{
    /** Page and fragment navigation, offered by the activity. */
    public interface NavigationHost
    {
        boolean openPage(@NonNull String pageType);

        boolean navigate(@NonNull String pageType);

        boolean openPageWithIntent(@NonNull String pageType, @Nullable Intent overrideIntent);

        void closeApp();

        void openFragment(PageFragment fragment, List<Pair<View, String>> sharedElements);

        void openFragmentWithIntent(PageFragment fragment, Intent patternIntent, @Nullable List<Pair<View, String>> sharedElements);

        void popBackStackTo(@Nullable String focusedTag);

        void goBack();

        void openDrawer();
    }

    /** How a page's content changes reach the activity. */
    public interface ContentHost
    {
        /** Recomputes bottom bar, map insets and status bar for the active page. */
        ContentInsets update();

        void onContentUpdated();

        void onContentCleared();
    }

    public boolean showsBottomBar()
    {
        return true;
    }

    public MapStyle getMapStyle()
    {
        return MapStyle.createDefault(requireContext());
    }

    public void onContentUpdated()
    {
    }

    public void onContentCleared()
    {
    }

    /** A screen opened on top of a page goes back to the one below. */
    @Override
    public boolean handleBackPress()
    {
        boolean onTop = getParentFragmentManager().getBackStackEntryCount() > 0;
        if (onTop) {
            ((NavigationHost) requireActivity()).goBack();
        }
        return onTop;
    }

    /** Called when the back stack was popped back to this page. */
    public void onBackStackRestored()
    {
    }
}
