package app.weather;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.Source;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.Basket;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.showcase.framework.NavigationFragment;
import com.zendelix.showcase.map.MapFragment;

import java.util.Set;

/**
 * The detail screen of one object: it loads the object from the server and shows its title; the modules an action
 * opens ({@link #showFragment}) show below it and read the object from here.
 */
public class ActionFragment extends NavigationFragment
{
    private static final String ARG_ID = "ooi_id";
    private static final String ARG_TYPE = "ooi_type";

    @Nullable
    private OoiDetailed object;

    public static ActionFragment createDetail(String ooiId, OoiType type)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ID, ooiId);
        arguments.putSerializable(ARG_TYPE, type);
        ActionFragment fragment = new ActionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The screen of an object's source (an organization). */
    public static ActionFragment createSource(Source source)
    {
        return createDetail(source.getId(), OoiType.ORGANIZATION);
    }

    /** The screen of an organization; title, image and the last two (unused) values are shown once it is loaded. */
    public static ActionFragment createOrganization(String id, String title, OoiType type, String imageId,
                                                    @Nullable Object changedAt, @Nullable Object point)
    {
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
        refresh();
    }

    /** Loads the object again and shows it. */
    public void refresh()
    {
        Bundle arguments = requireArguments();
        RepositoryManager.instance(requireContext())
                .loadOoi(arguments.getString(ARG_ID), (OoiType) arguments.getSerializable(ARG_TYPE))
                .async(this::show);
    }

    private void show(@Nullable OoiDetailed loaded)
    {
        View view = getView();
        if (view == null) {
            return;
        }
        object = loaded;
        ((TextView) view.findViewById(R.id.action_title)).setText(loaded != null ? loaded.getTitle() : null);
    }

    /** Shows the module below the object; back returns to the screen without it. */
    public void showFragment(Fragment fragment)
    {
        if (!isStateSaved()) {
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
        refresh();
    }

    /** Shows the object's new starred state. */
    public void updateStarred(OoiDetailed object)
    {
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
            return context.getString(R.string.inquire__url).replace("{id}", object.getId());
        }
    }

    @Override
    public boolean handleBackPress()
    {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
