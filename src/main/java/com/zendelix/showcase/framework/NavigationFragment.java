package com.zendelix.showcase.framework;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * The base of the screens that are opened on top of the pages (not from a menu): they cover the page and
 * hide the bottom bar.
 */
public abstract class NavigationFragment extends PageFragment
{
    /** Opens screens on the activity's back stack. */
    public interface Navigator
    {
        void navigateTo(Fragment fragment, @Nullable List<Pair<View, String>> sharedElements);

        void goBack();

        /** Offers the intent to the page of this type; false when there is none. */
        boolean handle(String pageType, Intent intent);
    }

    @Override
    public boolean showsBottomBar()
    {
        return false;
    }

    /** The activity, kept after the screen is closed so that a result arriving then still navigates. */
    private NavigationHost host;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        if (context instanceof NavigationHost) {
            host = (NavigationHost) context;
        }
    }

    public Navigator getNavigator()
    {
        return new Navigator()
        {
            @Override
            public void navigateTo(Fragment fragment, @Nullable List<Pair<View, String>> sharedElements)
            {
                host.openFragment((PageFragment) fragment, sharedElements);
            }

            @Override
            public void goBack()
            {
                host.goBack();
            }

            @Override
            public boolean handle(String pageType, Intent intent)
            {
                return host.openPageWithIntent(pageType, intent);
            }
        };
    }
}
