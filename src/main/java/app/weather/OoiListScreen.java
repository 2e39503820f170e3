/*
 * Each screen keeps its list configuration, title, up flag and create menu in arguments, and
 * onCreateView turns them into the toolbar, search field, empty state and grid. onViewCreated
 * calls load, which asks the repository for the objects the configuration matches for the current
 * user and stores the arranged answer in found. show derives the visible list from found by search
 * text, the public-only toggle and the name sort. Typing or toggling a menu item therefore
 * refilters without asking the server again. A tap opens an object's detail screen, and a long
 * press opens the configured item menus.
 */
package app.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.contents.related.RelatedQuery;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.Meta;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.User;
import com.zendelix.showcase.framework.NavigationFragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.data.CurrentUserStore;
import app.snippet.holder.SnippetAdapter;
import emptystate.EmptyState;
import formatting.FormattedText;
import lists.ListConfigBuilder;
import kotlin.Unit;
import lists.ListMenus;

/**
 * The one list screen: it asks the server for the objects its {@link ListConfigBuilder} describes and shows them with
 * the snippet adapter, or its empty state; tapping an object opens its detail screen, a long press offers the item
 * menus. It may have an up arrow, a create menu ({@link ListMenus}), search, a public-only filter and sorting by name.
 */
public class OoiListScreen extends NavigationFragment
{
    private static final String ARG_TITLE_ID = "title_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONFIG = "list_config";
    private static final String ARG_UP = "up";
    private static final String ARG_MENU = "create_menu";
    /**
     * Ids 1 and 2 are reserved for the toggles: onMenuItemClick treats them as filter and sort and
     * passes every other id to ListMenus.
     */
    private static final int MENU_FILTER = 1;
    private static final int MENU_SORT = 2;

    /** The community content about an object. */
    public enum ListType
    {
        REVIEWS(RelatedQuery.Type.REVIEWS, R.string.reviews),
        QUESTIONS(RelatedQuery.Type.QUESTIONS, R.string.questions),
        TASKS(RelatedQuery.Type.TASKS, R.string.tasks);

        final RelatedQuery.Type related;
        @StringRes
        final int title;

        ListType(RelatedQuery.Type related, @StringRes int title)
        {
            this.related = related;
            this.title = title;
        }
    }

    private final SnippetAdapter adapter = new SnippetAdapter();
    /** The server's answer, before the search, filter and sorting. */
    private List<OoiDetailed> found = new ArrayList<>();
    /**
     * Held lowercased; the empty default matches every title, since any string contains the empty
     * one.
     */
    private String search = "";
    private boolean publicOnly;
    private boolean sortByName;

    public static OoiListScreen create(ListType type, OoiDetailed object)
    {
        // Lists the content related to the object, titled by the list type's string.
        return newInstance(type.title, null, ListConfigBuilder.create()
                .setRelated(RelatedQuery.builder().id(object.getId()).type(type.related).build()));
    }

    /** A list titled by the string resource, or else by the title. */
    static OoiListScreen newInstance(@StringRes int titleId, @Nullable String title, ListConfigBuilder config)
    {
        return newInstance(titleId, title, config, false, 0);
    }

    /** With an up arrow as the flag says, and the create menu (0: none). */
    static OoiListScreen newInstance(@StringRes int titleId, @Nullable String title, ListConfigBuilder config,
                                     boolean up, @MenuRes int menu)
    {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_UP, up);
        arguments.putInt(ARG_MENU, menu);
        arguments.putInt(ARG_TITLE_ID, titleId);
        arguments.putString(ARG_TITLE, title);
        // The configuration travels serialized in the arguments and config() reads it back, so it
        // is restored with the fragment's arguments on recreation.
        arguments.putSerializable(ARG_CONFIG, config);
        OoiListScreen screen = new OoiListScreen();
        screen.setArguments(arguments);
        return screen;
    }

    private ListConfigBuilder config()
    {
        return (ListConfigBuilder) requireArguments().getSerializable(ARG_CONFIG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_ooi_list, container, false);
        Bundle arguments = requireArguments();
        Toolbar toolbar = view.findViewById(R.id.list_toolbar);
        // A title id of 0 means none, and the plain title is used instead; with both missing the
        // toolbar has no title.
        toolbar.setTitle(arguments.getInt(ARG_TITLE_ID) != 0 ? getString(arguments.getInt(ARG_TITLE_ID)) : arguments.getString(ARG_TITLE));
        ListConfigBuilder config = config();
        if (arguments.getBoolean(ARG_UP)) {
            setupToolbar(toolbar);
        }
        if (arguments.getInt(ARG_MENU) != 0) {
            toolbar.inflateMenu(arguments.getInt(ARG_MENU));
        }
        if (config.isFilter()) {
            toolbar.getMenu().add(0, MENU_FILTER, 0, R.string.list_public_only).setCheckable(true);
        }
        if (config.isSorting()) {
            toolbar.getMenu().add(0, MENU_SORT, 0, R.string.list_sort_by_name).setCheckable(true);
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        TextView searchView = view.findViewById(R.id.list_search);
        searchView.setVisibility(config.isSearch() ? View.VISIBLE : View.GONE);
        // Each change lowercases the text with the root locale, as show lowercases titles, and
        // refilters at once; Unit is what the Kotlin callback must return.
        TextViewKt.doAfterTextChanged(searchView, text -> {
            search = text.toString().toLowerCase(Locale.ROOT);
            show();
            return Unit.INSTANCE;
        });
        EmptyState emptyState = config.getEmptyState();
        if (emptyState != null) {
            TextView empty = view.findViewById(R.id.list_empty);
            // A message, when present, goes on a second line below the title.
            empty.setText(emptyState.getMessage() != null ? emptyState.getTitle() + "\n" + emptyState.getMessage() : emptyState.getTitle());
            empty.setCompoundDrawablesWithIntrinsicBounds(0, emptyState.getIcon(), 0, 0);
        }
        RecyclerView items = view.findViewById(R.id.list_items);
        // The column count comes from the configuration; with one column the grid lays out as a
        // plain list.
        items.setLayoutManager(new GridLayoutManager(requireContext(), config.getColumns()));
        adapter.setOnItemClickListener(snippet ->
                getNavigator().navigateTo(ActionFragment.createDetail(snippet.getId(), snippet.getType()), null));
        if (config.getMenus().length > 0) {
            // The long press is wired only when the configuration has item menus; the cast holds
            // because show hands the adapter OoiDetailed objects only.
            adapter.setOnItemLongClickListener((item, snippet) -> showItemMenu(item, (OoiDetailed) snippet));
        }
        items.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        load();
    }

    /** Asks the server (again, after a change). */
    public void load()
    {
        ListConfigBuilder config = config();
        // The user is read once per load, and matching uses that value even if the store changes
        // before the answer arrives.
        User user = CurrentUserStore.get(requireContext()).getValue();
        RepositoryManager.instance(requireContext()).loadOois(object -> config.matches(object, user)).async(answer -> {
            // A null answer keeps the previous list and leaves the screen unchanged.
            if (answer != null) {
                found = config.arrange(answer);
                show();
            }
        });
    }

    private boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() != MENU_FILTER && item.getItemId() != MENU_SORT) {
            return ListMenus.onCreateItem(this, item.getItemId());
        }
        // The framework does not toggle checkable menu items on its own, so the state is flipped
        // here and copied into the matching flag.
        item.setChecked(!item.isChecked());
        if (item.getItemId() == MENU_FILTER) {
            publicOnly = item.isChecked();
        }
        else {
            sortByName = item.isChecked();
        }
        show();
        return true;
    }

    private void showItemMenu(View item, OoiDetailed object)
    {
        PopupMenu popup = new PopupMenu(requireContext(), item);
        for (int menu : config().getMenus()) {
            // Every configured menu resource is inflated into the same popup, so their items
            // appear together.
            popup.inflate(menu);
        }
        popup.setOnMenuItemClickListener(menuItem -> ListMenus.onObjectItem(this, menuItem.getItemId(), object));
        popup.show();
    }

    private void show()
    {
        View view = getView();
        // A load answer or text change can arrive after the view is gone; then there is nothing to
        // update.
        if (view == null) {
            return;
        }
        ListConfigBuilder config = config();
        List<OoiDetailed> shown = new ArrayList<>();
        for (OoiDetailed object : found) {
            // A missing title counts as empty, so such an object is shown only while the search is
            // empty.
            String title = object.getTitle() != null ? object.getTitle().toLowerCase(Locale.ROOT) : "";
            if (title.contains(search) && (!publicOnly || isPublished(object))) {
                shown.add(object);
            }
        }
        if (sortByName) {
            // List.sort is stable, so titles equal apart from case keep the arranged server order;
            // missing titles sort first as empty strings, e.g. "", "Alm", "berg", "Cima".
            shown.sort(Comparator.comparing(object -> object.getTitle() != null ? object.getTitle() : "",
                    String.CASE_INSENSITIVE_ORDER));
        }
        adapter.setSnippets(shown);
        view.findViewById(R.id.list_empty).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        TextView header = view.findViewById(R.id.list_header);
        // The header appears only when the configuration asks for it and something is shown; its
        // text is the count through the list_results plurals.
        header.setVisibility(config.isShowHeader() && !shown.isEmpty() ? View.VISIBLE : View.GONE);
        header.setText(FormattedText.plural(requireContext(), R.plurals.list_results, shown.size()).format());
    }

    private static boolean isPublished(OoiDetailed object)
    {
        // Without meta an object counts as unpublished and is hidden while public-only is on.
        return object.getMeta() != null && object.getMeta().getWorkflow() == Meta.WorkflowState.PUBLISHED;
    }
}
