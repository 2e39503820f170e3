package com.zendelix.showcase.framework;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.weather.ContentFragment;
import fragments.TrackRecorderFragment;
import navigator.MapPageFragment;
import navigator.SearchFragment;
import routeplanner.RoutePlannerFragment;

/**
 * Creates the page of a page type (the names the menus, deep links and the navigator use).
 */
public final class FragmentFactory
{
    private FragmentFactory()
    {
    }

    /** A new page of the type, or null when there is no page of that type. */
    @Nullable
    public static PageFragment create(@NonNull Context context, @NonNull String pageType)
    {
        switch (pageType) {
            case "map":
                return new MapPageFragment();
            case "search":
                return new SearchFragment();
            case "community":
                return ContentFragment.newInstance();
            case "track_recorder":
                return TrackRecorderFragment.newInstance(context);
            case "route_planner":
                return RoutePlannerFragment.newInstance();
            default:
                return null;
        }
    }
}
