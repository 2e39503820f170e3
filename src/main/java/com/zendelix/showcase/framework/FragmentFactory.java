/*
 * Maps page type names to new page fragments and builds section screens. Each FragmentItem packs a
 * title, subtitle, fragment class name, arguments and selected flag into one Bundle. createSection
 * stores those bundles in a SectionFragment's arguments under "items", and the section turns each
 * into a row. Tapping a row, or openItem, makes the named class through the activity's fragment
 * factory, gives it the stored arguments and hands it to the navigator. Items live in arguments
 * rather than fields, so a section can be rebuilt from its arguments alone.
 */
package com.zendelix.showcase.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zendelix.aniidrumetiei.R;

import java.util.ArrayList;
import java.util.List;

import app.weather.ContentFragment;
import dimensions.DimensionExtensionsKt;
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
        // The string switch is exact and case sensitive, so "Map" or any unknown type falls to
        // default.
        switch (pageType) {
            case "map":
                return new MapPageFragment();
            case "search":
                return new SearchFragment();
            case "community":
                return ContentFragment.newInstance();
            case "track_recorder":
                // Only the track recorder needs the context.
                return TrackRecorderFragment.newInstance(context);
            case "route_planner":
                return RoutePlannerFragment.newInstance();
            default:
                return null;
        }
    }

    /** A screen (a NavigationFragment class with its arguments) under a title, to be opened alone or from a section. */
    public static final class FragmentItem
    {
        /**
         * A Bundle, so the item can travel inside a fragment's arguments.
         */
        private final Bundle item = new Bundle();

        private FragmentItem(String title, @Nullable String subtitle, String fragmentClass, Bundle arguments, boolean selected)
        {
            item.putString("title", title);
            // A null subtitle is stored as such; the row then shows the title alone.
            item.putString("subtitle", subtitle);
            // Kept by name and only instantiated when opened.
            item.putString("class", fragmentClass);
            item.putBundle("arguments", arguments);
            item.putBoolean("selected", selected);
        }
    }

    /** An item; a selected one is marked in its section. */
    public static FragmentItem createItem(String title, @Nullable String subtitle, Class<? extends Fragment> fragmentClass,
            Bundle arguments, boolean selected)
    {
        // getName gives the binary name, e.g. Outer$Inner for a nested class, which the class
        // loader expects.
        return new FragmentItem(title, subtitle, fragmentClass.getName(), arguments, selected);
    }

    /** A screen listing the items under the title; tapping one opens it. */
    public static NavigationFragment createSection(String title, List<FragmentItem> items)
    {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        // putParcelableArrayList takes an ArrayList; the rows keep the items' order.
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (FragmentItem item : items) {
            bundles.add(item.item);
        }
        arguments.putParcelableArrayList("items", bundles);
        SectionFragment section = new SectionFragment();
        section.setArguments(arguments);
        return section;
    }

    public static void openItem(FragmentActivity activity, NavigationFragment.Navigator navigator, FragmentItem item)
    {
        open(activity, navigator, item.item);
    }

    private static void open(FragmentActivity activity, NavigationFragment.Navigator navigator, Bundle item)
    {
        // AndroidX's fragment factory, not this class; by default it needs a public no-argument
        // constructor on the named class.
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), item.getString("class"));
        fragment.setArguments(item.getBundle("arguments"));
        // No shared elements for screens opened from a section.
        navigator.navigateTo(fragment, null);
    }

    /** The section screen of {@link #createSection}. */
    public static class SectionFragment extends NavigationFragment
    {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            View view = inflater.inflate(R.layout.fragment_detail_module, container, false);
            ((TextView) view.findViewById(R.id.module_title)).setText(requireArguments().getString("title"));
            LinearLayout content = view.findViewById(R.id.module_content);
            // Each row gets 12dp above and below, converted to pixels for the screen's density.
            int padding = DimensionExtensionsKt.dpToPx(requireContext(), 12);
            for (Bundle item : requireArguments().<Bundle>getParcelableArrayList("items")) {
                String subtitle = item.getString("subtitle");
                TextView row = new TextView(requireContext());
                // Title "Trails" with subtitle "12 tours" gives two lines, "Trails" then "12
                // tours".
                row.setText(subtitle != null ? item.getString("title") + "\n" + subtitle : item.getString("title"));
                row.setPadding(0, padding, 0, padding);
                // The activated state lets a state-based background or colour mark the selected
                // item.
                row.setActivated(item.getBoolean("selected"));
                // The activity and navigator are looked up at tap time, not when the row is built.
                row.setOnClickListener(v -> open(requireActivity(), getNavigator(), item));
                content.addView(row);
            }
            return view;
        }
    }
}
