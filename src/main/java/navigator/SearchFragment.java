/*
 * Builds the search page's list in two stages. When the view is created, the type filter is read
 * once from the page argument, and the objects StandInServer returns are cut down to those types
 * in objects. After that, every edit of the query field refilters that pool by title and hands the
 * matches to the adapter. A tap on a result opens its detail screen through the activity's
 * NavigationHost.
 */
package navigator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.showcase.framework.PageFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.snippet.holder.SnippetAdapter;
import app.weather.ActionFragment;

/**
 * The "search" page: lists the server's objects whose title contains the query. When the page argument
 * (see {@link FragmentAdapter#setPageAccess}) names types, as in
 * {@code {"parameters":[{"name":"type","value":"facility"}]}}, only objects of those types are listed.
 */
public class SearchFragment extends PageFragment
{
    /**
     * Both fields belong to the fragment, not the view: the adapter is attached again to each new
     * RecyclerView, and objects holds the type-filtered pool that the query searches.
     */
    private final SnippetAdapter adapter = new SnippetAdapter();
    private final List<OoiSnippet> objects = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView results = view.findViewById(R.id.search_results);
        results.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The activity must be a NavigationHost; the cast is made on each tap.
        adapter.setOnItemClickListener(snippet -> ((NavigationHost) requireActivity())
                .openFragment(ActionFragment.createDetail(snippet.getId(), snippet.getType()), null));
        results.setAdapter(adapter);

        Set<String> types = typesOf(getArguments());
        // The fragment can outlive its view, so the pool is rebuilt from scratch; without the
        // clear, each new view would append the same objects again.
        objects.clear();
        for (OoiSnippet object : StandInServer.get(requireContext()).getObjects()) {
            // No types keeps everything. With types such as {facility}, an object is kept only if
            // its type's raw value is in the set, so untyped objects drop out.
            if (types.isEmpty() || (object.getType() != null && types.contains(object.getType().mRawValue))) {
                objects.add(object);
            }
        }

        EditText query = view.findViewById(R.id.search_query);
        query.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                showMatches(s.toString());
            }
        });
        // Fills the list at once from the field's current text; an empty field shows the whole
        // pool.
        showMatches(query.getText().toString());
        return view;
    }

    private void showMatches(String query)
    {
        // Trimmed and lowercased with the root locale, so "  Hut " finds "Mountain HUT" whatever
        // the device language; a blank query matches every object.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        List<OoiSnippet> matches = new ArrayList<>();
        for (OoiSnippet object : objects) {
            String title = object.getTitle();
            if (needle.isEmpty() || (title != null && title.toLowerCase(Locale.ROOT).contains(needle))) {
                matches.add(object);
            }
        }
        adapter.setSnippets(matches);
    }

    /** The raw type values the page argument's "type" parameters name (comma-separated); empty for all. */
    private static Set<String> typesOf(@Nullable Bundle arguments)
    {
        Set<String> types = new HashSet<>();
        String argument = arguments != null ? arguments.getString(FragmentAdapter.ARG_PAGE_ARGUMENT) : null;
        if (argument == null) {
            return types;
        }
        try {
            // path never yields null: a missing "parameters" iterates as nothing, and a missing
            // "name" or "value" reads as empty text, so partial JSON filters nothing instead of
            // failing.
            for (JsonNode parameter : ObjectMappers.getSharedMapper().readTree(argument).path("parameters")) {
                if ("type".equals(parameter.path("name").asText())) {
                    // Several types can share one value, so "facility, hut," gives {facility,
                    // hut}; blank pieces are skipped, and several "type" parameters add to the
                    // same set.
                    for (String value : parameter.path("value").asText().split(",")) {
                        if (!value.trim().isEmpty()) {
                            types.add(value.trim());
                        }
                    }
                }
            }
        }
        catch (JsonProcessingException e) {
            // An unreadable argument filters nothing
        }
        return types;
    }
}
