package app.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.contents.related.RelatedQuery;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.showcase.framework.NavigationFragment;

import java.util.List;

import app.snippet.holder.SnippetAdapter;
import formatting.FormattedText;
import lists.ListConfigBuilder;

/**
 * The one list screen: it asks the server for the objects its {@link ListConfigBuilder} describes and shows them with
 * the snippet adapter, or a text when nothing is found; tapping an object opens its detail screen.
 */
public class OoiListScreen extends NavigationFragment
{
    private static final String ARG_TITLE_ID = "title_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONFIG = "list_config";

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

    public static OoiListScreen create(ListType type, OoiDetailed object)
    {
        return newInstance(type.title, null, ListConfigBuilder.create()
                .setRelated(RelatedQuery.builder().id(object.getId()).type(type.related).build()));
    }

    /** A list titled by the string resource, or else by the title. */
    static OoiListScreen newInstance(@StringRes int titleId, @Nullable String title, ListConfigBuilder config)
    {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_TITLE_ID, titleId);
        arguments.putString(ARG_TITLE, title);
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
        toolbar.setTitle(arguments.getInt(ARG_TITLE_ID) != 0 ? getString(arguments.getInt(ARG_TITLE_ID)) : arguments.getString(ARG_TITLE));
        RecyclerView items = view.findViewById(R.id.list_items);
        items.setLayoutManager(new GridLayoutManager(requireContext(), config().getColumns()));
        adapter.setOnItemClickListener(snippet ->
                getNavigator().navigateTo(ActionFragment.createDetail(snippet.getId(), snippet.getType()), null));
        items.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        ListConfigBuilder config = config();
        RepositoryManager.instance(requireContext()).loadOois(config::matches).async(found -> show(config, found));
    }

    private void show(ListConfigBuilder config, @Nullable List<OoiDetailed> found)
    {
        View view = getView();
        if (view == null || found == null) {
            return;
        }
        List<OoiDetailed> shown = config.arrange(found);
        adapter.setSnippets(shown);
        view.findViewById(R.id.list_empty).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        TextView header = view.findViewById(R.id.list_header);
        header.setVisibility(config.isShowHeader() && !shown.isEmpty() ? View.VISIBLE : View.GONE);
        header.setText(FormattedText.plural(requireContext(), R.plurals.list_results, shown.size()).format());
    }
}
