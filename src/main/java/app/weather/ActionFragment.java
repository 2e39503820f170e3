/*
 * Loads one object by the id and type in the fragment's arguments; show then sets the title, binds
 * the detail views and adds one button for each action that entries returns. entries combines the
 * overflow menu's available actions, capped with SHOW_MORE_MENU, with every other available action
 * that is not run from a confirmation dialog, not offered by a visible detail view and not a
 * social profile the object lacks. Dialog results arrive through child fragment result listeners
 * set up in onCreate, which run actions on the object field. Modules that actions open stack in a
 * child back stack, and back presses pop that stack first.
 */
package app.weather;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.OAGlide;
import com.zendelix.sdk.OAX;
import com.zendelix.sdk.api.sync.Repository;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.Meta;
import com.zendelix.sdk.objects.ooi.Source;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.Basket;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.Organization;
import com.zendelix.sdk.objects.ooi.verbose.Track;
import com.zendelix.showcase.framework.NavigationFragment;
import com.zendelix.showcase.map.MapFragment;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.actions.OoiAction;
import app.navigation.MenuCreator;
import app.util.OoiMenuBuilder;
import dialogs.ChoiceDialogFragment;
import formatting.OoiFormatter;

/**
 * The detail screen of one object: it loads the object from the server and shows its title; the modules an action
 * opens ({@link #showFragment}) show below it and read the object from here.
 */
public class ActionFragment extends NavigationFragment
{
    /**
     * Argument keys read back by refresh; every factory ends in createDetail, which writes both.
     */
    private static final String ARG_ID = "ooi_id";
    private static final String ARG_TYPE = "ooi_type";

    /**
     * Written only by show, with every load result including null; run and the publish listener
     * read it, so dialog results that arrive before a load have no effect.
     */
    @Nullable
    private OoiDetailed object;

    public static ActionFragment createDetail(String ooiId, OoiType type)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ID, ooiId);
        arguments.putSerializable(ARG_TYPE, type);
        ActionFragment fragment = new ActionFragment();
        // Kept in the arguments so the id and type survive the fragment being recreated.
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The screen of an object's source (an organization). */
    public static ActionFragment createSource(Source source)
    {
        // The source's id is always loaded as an organization.
        return createDetail(source.getId(), OoiType.ORGANIZATION);
    }

    /** The screen of an organization; title, image and the last two (unused) values are shown once it is loaded. */
    public static ActionFragment createOrganization(String id, String title, OoiType type, String imageId,
                                                    @Nullable Object changedAt, @Nullable Object point)
    {
        // Only id and type reach the arguments; the other parameters are not stored.
        return createDetail(id, type);
    }

    /** The loaded object; null until it is loaded or when the server holds none. */
    @Nullable
    public OoiDetailed getObject()
    {
        return object;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_action, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // The object is fetched each time the view is created, so a recreated view shows freshly
        // loaded data.
        refresh();
    }

    /** Loads the object again and shows it. */
    public void refresh()
    {
        Bundle arguments = requireArguments();
        // The result arrives later through show, which first checks that the view still exists.
        RepositoryManager.instance(requireContext())
                .loadOoi(arguments.getString(ARG_ID), (OoiType) arguments.getSerializable(ARG_TYPE))
                .async(this::show);
    }

    private void show(@Nullable OoiDetailed loaded)
    {
        View view = getView();
        // The load can finish after the view is gone; the result is then dropped and object keeps
        // its previous value.
        if (view == null) {
            return;
        }
        object = loaded;
        ((TextView) view.findViewById(R.id.action_title)).setText(loaded != null ? loaded.getTitle() : null);
        LinearLayout entries = view.findViewById(R.id.action_entries);
        // Cleared first so that repeated refreshes replace the buttons instead of adding more.
        entries.removeAllViews();
        if (loaded != null) {
            Context context = requireContext();
            // Bound before entries is called, because entries checks which detail views are
            // visible to leave out the actions they already offer.
            DetailViews.bind(this, view.findViewById(R.id.action_detail_views), loaded, new OAX(context), OAGlide.with(context),
                    OoiFormatter.create(context));
            for (OoiAction action : entries(loaded)) {
                Button entry = new Button(requireContext());
                entry.setText(label(action));
                entry.setOnClickListener(v -> action.perform(this, loaded, null));
                entries.addView(entry);
            }
        }
    }

    /**
     * The actions offered for the object, one entry each: the first three of the overflow menu's available items
     * (all of them when there are four at most, else the rest behind SHOW_MORE_MENU) and every other available
     * action except those whose confirming REQUEST_ twin is offered, those a shown detail view offers and the
     * social profiles the organization does not have.
     */
    List<OoiAction> entries(OoiDetailed loaded)
    {
        Context context = requireContext();
        Set<OoiAction> inMenu = EnumSet.noneOf(OoiAction.class);
        List<OoiAction> entries = new ArrayList<>();
        MenuCreator menuCreator = new MenuCreator(context);
        menuCreator.setMenuRes(OoiMenuBuilder.getMenuRes(context, loaded));
        Menu menu = menuCreator.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Menu items without a matching action are skipped; every matched action counts as in
            // the menu even when unavailable, so the loop below never adds it again.
            OoiAction action = OoiAction.fromMenuItem(menu.getItem(i).getItemId());
            if (action != null) {
                inMenu.add(action);
                if (action.isAvailableFor(context, loaded)) {
                    entries.add(action);
                }
            }
        }
        // The cut applies only above four: five available items become the first three plus
        // SHOW_MORE_MENU, still four entries, while exactly four stay as they are.
        if (entries.size() > 4) {
            entries = new ArrayList<>(entries.subList(0, 3));
            entries.add(OoiAction.SHOW_MORE_MENU);
        }
        // SHOW_MORE_MENU is hidden so the final loop cannot add it a second time.
        Set<OoiAction> hidden = EnumSet.of(OoiAction.SHOW_MORE_MENU);
        // These actions are run from the REQUEST_DOWNLOAD dialog's result, so they never get
        // buttons of their own.
        hidden.addAll(RUN_BY_DOWNLOAD_DIALOG);
        for (Map.Entry<String, OoiAction> run : DIALOG_RUN.entrySet()) {
            // valueOf needs an OoiAction named by each tag, such as REQUEST_CHALLENGE_SIGNUP, or
            // it throws; when that request action is available, the action it confirms is hidden
            // so the user goes through the dialog.
            if (OoiAction.valueOf(run.getKey()).isAvailableFor(context, loaded)) {
                hidden.add(run.getValue());
            }
        }
        for (Map.Entry<OoiAction, int[]> offered : IN_VIEWS.entrySet()) {
            for (int viewId : offered.getValue()) {
                // Each listed id must exist in this view, since the lookup result is used without
                // a null check; only a VISIBLE view hides its action, while GONE or INVISIBLE
                // leaves it in the list.
                if (requireView().findViewById(viewId).getVisibility() == View.VISIBLE) {
                    hidden.add(offered.getKey());
                }
            }
        }
        // Runs in the enum's declaration order, so these entries follow the menu entries in that
        // order.
        for (OoiAction action : OoiAction.values()) {
            if (!inMenu.contains(action) && !hidden.contains(action) && !lacksSocialProfile(action, loaded)
                    && action.isAvailableFor(context, loaded)) {
                entries.add(action);
            }
        }
        return entries;
    }

    /** True for a social profile action unless the object is an organization with that profile. */
    private static boolean lacksSocialProfile(OoiAction action, OoiDetailed loaded)
    {
        // Any action without this prefix is never filtered out here.
        if (!action.name().startsWith("OPEN_SOCIAL_PROFILE_")) {
            return false;
        }
        if (!(loaded instanceof Organization)) {
            // Objects other than organizations have no profiles, so every social profile action is
            // left out for them.
            return true;
        }
        // The organization's web profile must be non-null, since every case below reads from it.
        Organization.WebProfile profile = ((Organization) loaded).getWebProfile();
        switch (action) {
            case OPEN_SOCIAL_PROFILE_YOUTUBE:
                return profile.getYoutube() == null;
            case OPEN_SOCIAL_PROFILE_FACEBOOK:
                return profile.getFacebook() == null;
            case OPEN_SOCIAL_PROFILE_INSTAGRAM:
                return profile.getInstagram() == null;
            case OPEN_SOCIAL_PROFILE_TWITTER:
                return profile.getTwitter() == null;
            case OPEN_SOCIAL_PROFILE_GOOGLE:
                return profile.getGoogle() == null;
            case OPEN_SOCIAL_PROFILE_LINKED_IN:
                return profile.getLinkedIn() == null;
            default:
                // Any other social profile action falls here and is judged by the Xing link.
                return profile.getXing() == null;
        }
    }

    private static String label(OoiAction action)
    {
        // Locale.ENGLISH keeps the lowercasing the same on every device locale; OPEN_HOMEPAGE
        // becomes open homepage and then Open homepage.
        String words = action.name().replace('_', ' ').toLowerCase(Locale.ENGLISH);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /** A confirmation dialog's tag and the action its positive button runs. */
    private static final Map<String, OoiAction> DIALOG_RUN = new HashMap<>();
    /**
     * The download actions, chosen in onCreate from the REQUEST_DOWNLOAD dialog's result.
     */
    private static final Set<OoiAction> RUN_BY_DOWNLOAD_DIALOG =
            EnumSet.of(OoiAction.DOWNLOAD, OoiAction.DOWNLOAD_WITHOUT_IMAGES, OoiAction.REMOVE_DOWNLOAD);
    /** The actions the detail views (DetailViews) offer, each with the views that offer it when they are shown. */
    private static final Map<OoiAction, int[]> IN_VIEWS = new EnumMap<>(OoiAction.class);

    static {
        // Registers the five confirmable actions under the tag REQUEST_ plus their name, so
        // CANCEL_TEAM_ACTIVITY sits under REQUEST_CANCEL_TEAM_ACTIVITY; onCreate listens on these
        // tags, and entries hides each action whose tag's action is available.
        for (OoiAction action : EnumSet.of(OoiAction.CONVERT_PLAN_TO_ROUTE, OoiAction.CONVERT_TRACK_TO_ROUTE,
                OoiAction.CANCEL_TEAM_ACTIVITY, OoiAction.CHALLENGE_SIGNUP, OoiAction.CHALLENGE_LEAVE)) {
            DIALOG_RUN.put("REQUEST_" + action.name(), action);
        }
        IN_VIEWS.put(OoiAction.ADD_TEAM_ACTIVITY_PARTICIPANTS, new int[]{R.id.detail_team_activity_actions});
        IN_VIEWS.put(OoiAction.OPEN_TEAM_ACTIVITY_RELATED_OOI, new int[]{R.id.detail_team_activity_actions});
        IN_VIEWS.put(OoiAction.CALL_PHONE, new int[]{R.id.detail_action_buttons});
        IN_VIEWS.put(OoiAction.OPEN_HOMEPAGE, new int[]{R.id.detail_action_buttons});
        IN_VIEWS.put(OoiAction.OPEN_GETTING_THERE_DIALOG, new int[]{R.id.detail_action_buttons});
        IN_VIEWS.put(OoiAction.OPEN_ACCESSIBILITY_REPORT, new int[]{R.id.detail_labels});
        IN_VIEWS.put(OoiAction.OPEN_BOOKING, new int[]{R.id.detail_inquire_booking});
        // Inquiry is offered by two views, so either one being visible hides it.
        IN_VIEWS.put(OoiAction.OPEN_INQUIRE, new int[]{R.id.detail_inquire_booking, R.id.detail_dates});
        IN_VIEWS.put(OoiAction.OPEN_CURRENT_INFORMATION, new int[]{R.id.detail_closure});
        IN_VIEWS.put(OoiAction.OPEN_GALLERY, new int[]{R.id.detail_image});
        IN_VIEWS.put(OoiAction.OPEN_REVIEWS, new int[]{R.id.detail_contact});
        IN_VIEWS.put(OoiAction.OPEN_SHOP_URL, new int[]{R.id.detail_non_premium});
        IN_VIEWS.put(OoiAction.OPEN_WEBSITE, new int[]{R.id.detail_website});
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered in onCreate with this fragment as owner, so results from dialogs that stay
        // open across recreation are still delivered once the fragment is started again.
        for (String tag : DIALOG_RUN.keySet()) {
            getChildFragmentManager().setFragmentResultListener(tag, this, (key, result) -> {
                // Only the positive button runs the action; the key is the dialog's tag, which
                // maps back to the confirmed action.
                if (result.getInt(ChoiceDialogFragment.RESULT_WHICH) == DialogInterface.BUTTON_POSITIVE) {
                    run(DIALOG_RUN.get(key));
                }
            });
        }
        getChildFragmentManager().setFragmentResultListener(OoiAction.PUBLISH_TRACK.name(), this, (key, result) -> {
            // Publishing needs the loaded object to still be a Track; otherwise the result is
            // ignored.
            if (result.getInt(ChoiceDialogFragment.RESULT_WHICH) == DialogInterface.BUTTON_POSITIVE && object instanceof Track) {
                publish((Track) object);
            }
        });
        getChildFragmentManager().setFragmentResultListener(OoiAction.REQUEST_DOWNLOAD.name(), this, (key, result) -> {
            String item = result.getString(ChoiceDialogFragment.RESULT_ITEM);
            if (result.getInt(ChoiceDialogFragment.RESULT_WHICH) == DialogInterface.BUTTON_POSITIVE && item != null) {
                // The item remove_download removes the download; any other item downloads, with
                // images when the dialog's box was checked and without them when it was not.
                run("remove_download".equals(item) ? OoiAction.REMOVE_DOWNLOAD
                        : result.getBoolean(ChoiceDialogFragment.RESULT_CHECKED) ? OoiAction.DOWNLOAD : OoiAction.DOWNLOAD_WITHOUT_IMAGES);
            }
        });
        getChildFragmentManager().setFragmentResultListener(OoiAction.SHOW_MORE_MENU.name(), this, (key, result) -> {
            String item = result.getString(ChoiceDialogFragment.RESULT_ITEM);
            // The item must be a menu item id written as a decimal string, or parseInt throws; ids
            // without an action do nothing.
            OoiAction action = item != null ? OoiAction.fromMenuItem(Integer.parseInt(item)) : null;
            if (action != null) {
                run(action);
            }
        });
    }

    private void run(OoiAction action)
    {
        // Nothing runs while no object is loaded, for example when a result arrives before the
        // first load finishes or after the server returned none.
        if (object != null) {
            action.perform(this, object, null);
        }
    }

    /** Publishes the track; then, as for a published tour, goes back two screens and syncs. */
    private void publish(Track track)
    {
        RepositoryManager manager = RepositoryManager.instance(requireContext());
        // Copies the track with only its workflow state changed to PUBLISHED and submits that
        // copy.
        manager.getTracks().tryUpdate(track.newBuilder().meta(
                track.getMeta().newBuilder().workflow(Meta.WorkflowState.PUBLISHED).build()
        ).build()).async(published -> {
            // Runs in the update's callback: back two screens first, then the track sync request.
            getNavigator().goBack();
            getNavigator().goBack();
            manager.requestSync(Repository.Type.TRACKS);
        });
    }

    /** Shows the module below the object; back returns to the screen without it. */
    public void showFragment(Fragment fragment)
    {
        // A commit after the state is saved would throw, so in that case the module is not shown
        // at all.
        if (!isStateSaved()) {
            // Added to the back stack so that handleBackPress can pop it before leaving the
            // screen.
            getChildFragmentManager().beginTransaction().replace(R.id.action_module_container, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /** Shows the map page. */
    public void showMap()
    {
        ((NavigationHost) requireActivity()).openPage("map");
    }

    public void closeScreen()
    {
        getNavigator().goBack();
    }

    public MapFragment.MapHost getMapInteractionProvider()
    {
        // The hosting activity must implement MapFragment.MapHost, or the cast throws.
        return (MapFragment.MapHost) requireActivity();
    }

    public void setLoading(boolean loading)
    {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.action_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** The list the object was just added to or removed from, and the ids changed there. */
    public void setBasketSelection(@Nullable Object selection, Basket basket, Set<String> ooiIds)
    {
        // The arguments are not used; the object is reloaded, and the title and action buttons are
        // rebuilt.
        refresh();
    }

    /** Shows the object's new starred state. */
    public void updateStarred(OoiDetailed object)
    {
        // The passed object is not used; the screen reloads its own.
        refresh();
    }

    public Config getConfig()
    {
        return new Config(requireContext());
    }

    /** The app's project settings. */
    public static class Config
    {
        private final Context context;

        Config(Context context)
        {
            this.context = context;
        }

        public Config projectX()
        {
            return this;
        }

        /** The inquiry page of an object: the setting's URL with the object's id for {id}. */
        public String inquireUrl(OoiDetailed object)
        {
            // String.replace swaps every occurrence, so a setting page?o={id} with id 42 gives
            // page?o=42.
            return context.getString(R.string.inquire__url).replace("{id}", object.getId());
        }
    }

    @Override
    public boolean handleBackPress()
    {
        // An open module is closed first; only when none is left does back fall through to
        // NavigationFragment's handling.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return super.handleBackPress();
    }
}
