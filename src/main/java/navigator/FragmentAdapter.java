package navigator;

import com.google.android.material.navigation.NavigationBarMenu;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.navigation.NavigationView;
import com.zendelix.showcase.framework.FragmentFactory;
import com.zendelix.showcase.framework.PageFragment;
import com.zendelix.showcase.framework.navigation.MenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import core.DeepLinkHandler;

/**
 * Shows the pages of the app's menus in the container. A menu item names its page type by its id,
 * {@code page_<pageType>} (so one page has the same item id in every menu); items of other ids have no page.
 * Selecting an item replaces the container's page (created by {@link FragmentFactory}) and clears the back
 * stack; the state of a page that is left is kept and given to its next instance. Labels and access also
 * reach the activity's other MenuLayouts (the drawer's mirror of the bottom bar has its own menu).
 */
public class FragmentAdapter
{
    /** The page argument set by {@link #setPageAccess}, a JSON object, in the page's arguments. */
    public static final String ARG_PAGE_ARGUMENT = "page_argument";
    /** The extras (and link parameters) of the intent a page was opened with, in the page's arguments. */
    public static final String ARG_INTENT_DATA = "intent_data";

    private static final String ITEM_ID_PREFIX = "page_";
    private static final String STATE_ACTIVE_PAGE = "active_page";
    private static final String STATE_LABELS = "labels";
    private static final String STATE_HIDDEN_PAGES = "hidden_pages";
    private static final String STATE_ARGUMENTS = "arguments";
    private static final String STATE_PAGE_STATES = "page_states";

    /** Told when the adapter changed a menu's items (title or visibility). */
    public interface OnMenuInvalidatedListener
    {
        void onMenuInvalidated(@NonNull Menu menu);
    }

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    @IdRes
    private final int containerId;
    private final List<Menu> menus = new ArrayList<>();

    @Nullable
    private PageFragment.ContentHost host;
    @Nullable
    private OnMenuInvalidatedListener menuInvalidatedListener;
    @Nullable
    private String activePageType;
    private final Map<String, String> labels = new HashMap<>();
    private final Map<MenuItem, CharSequence> originalTitles = new IdentityHashMap<>();
    private final Set<String> hiddenPages = new HashSet<>();
    private final Map<String, String> pageArguments = new HashMap<>();
    private final Map<String, Fragment.SavedState> pageStates = new HashMap<>();

    public FragmentAdapter(@NonNull FragmentActivity activity, @NonNull FragmentManager fragmentManager,
                           @IdRes int containerId)
    {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // A screen opened on top of a page or closed again changes what the host shows
        fragmentManager.addOnBackStackChangedListener(this::updateHost);
    }

    /** The host recomputes bottom bar, map and status bar whenever the shown page changes. */
    public void setHost(@Nullable PageFragment.ContentHost host)
    {
        this.host = host;
    }

    public void setOnMenuInvalidatedListener(@Nullable OnMenuInvalidatedListener listener)
    {
        this.menuInvalidatedListener = listener;
    }

    /** Inflates the menu resource into the menu, whose items the adapter then serves. */
    public void inflateMenu(@MenuRes int menuRes, @NonNull Menu menu)
    {
        activity.getMenuInflater().inflate(menuRes, menu);
        // A bottom bar checks each item as it is added; as in a bar inflated from XML, only the first stays checked
        if (menu instanceof NavigationBarMenu && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setCheckable(true);
            }
            menu.getItem(0).setChecked(true);
        }
        menus.add(menu);
    }

    /**
     * Shows the page of the item with the id.
     *
     * @return the item to check, or null when the item has no page or the page cannot be shown
     */
    @Nullable
    public MenuItem selectMenuItem(int itemId)
    {
        MenuItem item = findItem(itemId);
        String pageType = item != null ? pageTypeOf(item) : null;
        if (pageType == null || hiddenPages.contains(pageType) || !showRootPage(pageType, null)) {
            return null;
        }
        return item;
    }

    /** Shows the item's page on a fresh start. */
    public void selectInitialItem(@Nullable MenuItem item)
    {
        if (item != null) {
            selectMenuItem(item.getItemId());
        }
    }

    /**
     * Shows the page of the type as the selected menu entry; the intent's extras reach the page.
     *
     * @return the page's menu item, or null when no accessible item has this page
     */
    @Nullable
    public MenuItem showPage(@NonNull String pageType, @Nullable Intent overrideIntent)
    {
        MenuItem item = findPageItem(pageType);
        if (item == null || !showRootPage(pageType, overrideIntent)) {
            return null;
        }
        return item;
    }

    /**
     * Opens a new page of the type on top of the current one (back returns), whether or not a menu has it.
     *
     * @return false when there is no such page, it is not accessible, or nothing may be committed now
     */
    public boolean navigateToPage(@NonNull String pageType, @Nullable Intent patternIntent)
    {
        if (hiddenPages.contains(pageType) || fragmentManager.isStateSaved()) {
            return false;
        }
        PageFragment page = createPage(pageType, patternIntent);
        if (page == null) {
            return false;
        }
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(containerId, page, pageType)
                .addToBackStack(pageType)
                .commit();
        fragmentManager.executePendingTransactions();
        return true;
    }

    /** The page or screen in the container, or null. */
    @Nullable
    public PageFragment getActiveFragment()
    {
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        return fragment instanceof PageFragment ? (PageFragment) fragment : null;
    }

    /** The number of screens opened on top of the selected page. */
    public int getBackStackDepth()
    {
        return fragmentManager.getBackStackEntryCount();
    }

    /** Sets the title of the page's menu items; null restores their own titles. */
    public void setPageLabel(@NonNull String pageType, @Nullable String label)
    {
        if (label != null) {
            labels.put(pageType, label);
        }
        else {
            labels.remove(pageType);
        }
        applyLabel(pageType);
    }

    /**
     * Shows or hides the page's menu items; the argument is handed to the page in its arguments
     * ({@link #ARG_PAGE_ARGUMENT}) from its next creation on.
     */
    public void setPageAccess(@NonNull String pageType, @Nullable ObjectNode argument, boolean accessible)
    {
        if (argument != null) {
            pageArguments.put(pageType, argument.toString());
        }
        else {
            pageArguments.remove(pageType);
        }
        if (accessible) {
            hiddenPages.remove(pageType);
        }
        else {
            hiddenPages.add(pageType);
        }
        applyAccess(pageType);
    }

    @NonNull
    public Parcelable saveState()
    {
        Bundle state = new Bundle();
        state.putString(STATE_ACTIVE_PAGE, activePageType);
        Bundle labelState = new Bundle();
        for (Map.Entry<String, String> label : labels.entrySet()) {
            labelState.putString(label.getKey(), label.getValue());
        }
        state.putBundle(STATE_LABELS, labelState);
        state.putStringArrayList(STATE_HIDDEN_PAGES, new ArrayList<>(hiddenPages));
        Bundle argumentState = new Bundle();
        for (Map.Entry<String, String> argument : pageArguments.entrySet()) {
            argumentState.putString(argument.getKey(), argument.getValue());
        }
        state.putBundle(STATE_ARGUMENTS, argumentState);
        Bundle pageState = new Bundle();
        for (Map.Entry<String, Fragment.SavedState> page : pageStates.entrySet()) {
            pageState.putParcelable(page.getKey(), page.getValue());
        }
        state.putBundle(STATE_PAGE_STATES, pageState);
        return state;
    }

    /** Restores what {@link #saveState()} saved; the menus must be inflated first. */
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader classLoader)
    {
        if (!(state instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(classLoader);
        activePageType = bundle.getString(STATE_ACTIVE_PAGE);

        Set<String> pageTypes = new HashSet<>(labels.keySet());
        pageTypes.addAll(hiddenPages);
        labels.clear();
        hiddenPages.clear();
        pageArguments.clear();
        pageStates.clear();

        Bundle labelState = bundle.getBundle(STATE_LABELS);
        if (labelState != null) {
            for (String pageType : labelState.keySet()) {
                labels.put(pageType, labelState.getString(pageType));
            }
        }
        List<String> hidden = bundle.getStringArrayList(STATE_HIDDEN_PAGES);
        if (hidden != null) {
            hiddenPages.addAll(hidden);
        }
        Bundle argumentState = bundle.getBundle(STATE_ARGUMENTS);
        if (argumentState != null) {
            for (String pageType : argumentState.keySet()) {
                pageArguments.put(pageType, argumentState.getString(pageType));
            }
        }
        Bundle pageState = bundle.getBundle(STATE_PAGE_STATES);
        if (pageState != null) {
            pageState.setClassLoader(Fragment.SavedState.class.getClassLoader());
            for (String pageType : pageState.keySet()) {
                Fragment.SavedState saved = pageState.getParcelable(pageType);
                if (saved != null) {
                    pageStates.put(pageType, saved);
                }
            }
        }

        pageTypes.addAll(labels.keySet());
        pageTypes.addAll(hiddenPages);
        for (String pageType : pageTypes) {
            applyLabel(pageType);
            applyAccess(pageType);
        }
    }

    /**
     * Shows the page as the root of the container: the back stack is cleared; the page that is already
     * shown stays unless an intent asks for a new one.
     */
    private boolean showRootPage(@NonNull String pageType, @Nullable Intent intent)
    {
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        PageFragment current = getActiveFragment();
        boolean samePage = current != null && pageType.equals(activePageType);
        if (samePage && intent == null) {
            updateHost();
            return true;
        }
        PageFragment page = createPage(pageType, intent);
        if (page == null) {
            return false;
        }
        if (current != null && activePageType != null && !samePage) {
            Fragment.SavedState leftState = fragmentManager.saveFragmentInstanceState(current);
            if (leftState != null) {
                pageStates.put(activePageType, leftState);
            }
        }
        // A page opened with an intent starts afresh
        Fragment.SavedState savedState = pageStates.remove(pageType);
        if (savedState != null && intent == null) {
            page.setInitialSavedState(savedState);
        }
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(containerId, page, pageType)
                .commitNow();
        activePageType = pageType;
        updateHost();
        return true;
    }

    /** A new page with its argument and the intent's extras in its arguments; null for an unknown type. */
    @Nullable
    private PageFragment createPage(@NonNull String pageType, @Nullable Intent intent)
    {
        PageFragment page = FragmentFactory.create(activity, pageType);
        if (page == null) {
            return null;
        }
        Bundle arguments = page.getArguments() != null ? page.getArguments() : new Bundle();
        String argument = pageArguments.get(pageType);
        if (argument != null) {
            arguments.putString(ARG_PAGE_ARGUMENT, argument);
        }
        Bundle intentData = DeepLinkHandler.extractBundle(intent);
        if (intentData != null) {
            arguments.putBundle(ARG_INTENT_DATA, intentData);
        }
        page.setArguments(arguments);
        return page;
    }

    private void updateHost()
    {
        if (host != null) {
            host.update();
        }
    }

    private void applyLabel(@NonNull String pageType)
    {
        String label = labels.get(pageType);
        for (Menu menu : allMenus()) {
            boolean changed = false;
            for (MenuItem item : pageItems(menu, pageType)) {
                if (label != null) {
                    if (!originalTitles.containsKey(item)) {
                        originalTitles.put(item, item.getTitle());
                    }
                    item.setTitle(label);
                    changed = true;
                }
                else if (originalTitles.containsKey(item)) {
                    item.setTitle(originalTitles.remove(item));
                    changed = true;
                }
            }
            if (changed) {
                notifyMenuInvalidated(menu);
            }
        }
    }

    private void applyAccess(@NonNull String pageType)
    {
        boolean visible = !hiddenPages.contains(pageType);
        for (Menu menu : allMenus()) {
            boolean changed = false;
            for (MenuItem item : pageItems(menu, pageType)) {
                if (item.isVisible() != visible) {
                    item.setVisible(visible);
                    changed = true;
                }
            }
            if (changed) {
                notifyMenuInvalidated(menu);
            }
        }
    }

    private void notifyMenuInvalidated(@NonNull Menu menu)
    {
        if (menuInvalidatedListener != null) {
            menuInvalidatedListener.onMenuInvalidated(menu);
        }
    }

    /** The adapter's menus, then those of the activity's other MenuLayouts (also in drawer headers). */
    private List<Menu> allMenus()
    {
        List<Menu> all = new ArrayList<>(menus);
        collectMenuLayouts(activity.findViewById(android.R.id.content), all);
        return all;
    }

    private static void collectMenuLayouts(@Nullable View view, List<Menu> into)
    {
        if (view instanceof MenuLayout && !into.contains(((MenuLayout) view).getMenu())) {
            into.add(((MenuLayout) view).getMenu());
        }
        if (view instanceof NavigationView) {
            NavigationView navigationView = (NavigationView) view;
            for (int i = 0; i < navigationView.getHeaderCount(); i++) {
                collectMenuLayouts(navigationView.getHeaderView(i), into);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectMenuLayouts(group.getChildAt(i), into);
            }
        }
    }

    /** The first item with the id in the menus, in the order they were inflated. */
    @Nullable
    private MenuItem findItem(int itemId)
    {
        for (Menu menu : menus) {
            MenuItem item = menu.findItem(itemId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** The first visible item of the page, or null. */
    @Nullable
    private MenuItem findPageItem(@NonNull String pageType)
    {
        if (hiddenPages.contains(pageType)) {
            return null;
        }
        for (Menu menu : menus) {
            for (MenuItem item : pageItems(menu, pageType)) {
                if (item.isVisible()) {
                    return item;
                }
            }
        }
        return null;
    }

    private List<MenuItem> pageItems(@NonNull Menu menu, @NonNull String pageType)
    {
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (pageType.equals(pageTypeOf(item))) {
                items.add(item);
            }
        }
        return items;
    }

    /** The page type the item's id names (page_<pageType>), or null. */
    @Nullable
    private String pageTypeOf(@NonNull MenuItem item)
    {
        if (item.getItemId() == Menu.NONE) {
            return null;
        }
        try {
            String name = activity.getResources().getResourceEntryName(item.getItemId());
            return name.startsWith(ITEM_ID_PREFIX) ? name.substring(ITEM_ID_PREFIX.length()) : null;
        }
        catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
