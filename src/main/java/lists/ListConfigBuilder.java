package lists;

import androidx.annotation.Nullable;

import com.zendelix.sdk.api.community.query.content.ContentQuery;
import com.zendelix.sdk.api.contents.related.RelatedQuery;
import com.zendelix.sdk.api.sync.query.CommentsRepositoryQuery;
import com.zendelix.sdk.api.sync.query.RepositoryQuery;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import emptystate.EmptyState;

/**
 * What a list screen shows: objects by id, a community query's answer, the content related to an object or the
 * user's content a repository query answers; at most how many, in how many columns, with or without the result
 * count header; its empty state, item menus, search, filter and sorting. It serves both call styles (create() with
 * setters, builder() with plain names); the builder is the config, so build() returns it.
 */
public class ListConfigBuilder implements Serializable
{
    private ArrayList<String> ids;
    private ContentQuery query;
    private RelatedQuery related;
    /** 0: no limit. */
    private int limit;
    private boolean showHeader = true;
    private int columns = 1;
    private RepositoryQuery repositoryQuery;
    private EmptyState emptyState;
    private int[] menus = new int[0];
    private boolean search;
    private boolean filter;
    private boolean sorting;

    public static ListConfigBuilder create()
    {
        return new ListConfigBuilder();
    }

    public static ListConfigBuilder builder()
    {
        return new ListConfigBuilder();
    }

    public ListConfigBuilder setIds(List<String> ids)
    {
        this.ids = new ArrayList<>(ids);
        return this;
    }

    public ListConfigBuilder setOois(List<String> ids)
    {
        return setIds(ids);
    }

    public ListConfigBuilder ids(List<String> ids)
    {
        return setIds(ids);
    }

    public ListConfigBuilder setQuery(ContentQuery query)
    {
        this.query = query;
        return this;
    }

    public ListConfigBuilder setRelated(RelatedQuery related)
    {
        this.related = related;
        return this;
    }

    public ListConfigBuilder setLimit(int limit)
    {
        this.limit = limit;
        return this;
    }

    public ListConfigBuilder setNoLimit()
    {
        return setLimit(0);
    }

    public ListConfigBuilder setShowHeader(boolean showHeader)
    {
        this.showHeader = showHeader;
        return this;
    }

    public ListConfigBuilder showHeader(boolean showHeader)
    {
        return setShowHeader(showHeader);
    }

    public ListConfigBuilder columns(int columns)
    {
        this.columns = columns;
        return this;
    }

    public ListConfigBuilder comments(CommentsRepositoryQuery query)
    {
        repositoryQuery = query;
        return this;
    }

    /** The user's content the query answers, at most one page of this size. */
    public ListConfigBuilder query(RepositoryQuery query, int pageSize)
    {
        repositoryQuery = query;
        return setLimit(pageSize);
    }

    public ListConfigBuilder emptyState(EmptyState emptyState)
    {
        this.emptyState = emptyState;
        return this;
    }

    /** The menu resources each item offers. */
    public ListConfigBuilder menus(int... menus)
    {
        this.menus = menus;
        return this;
    }

    public ListConfigBuilder withSearch(boolean search)
    {
        this.search = search;
        return this;
    }

    public ListConfigBuilder withFilter(boolean filter)
    {
        this.filter = filter;
        return this;
    }

    public ListConfigBuilder withSorting(boolean sorting)
    {
        this.sorting = sorting;
        return this;
    }

    public ListConfigBuilder build()
    {
        return this;
    }

    public boolean isShowHeader()
    {
        return showHeader;
    }

    public int getColumns()
    {
        return columns;
    }

    @Nullable
    public EmptyState getEmptyState()
    {
        return emptyState;
    }

    public int[] getMenus()
    {
        return menus;
    }

    public boolean isSearch()
    {
        return search;
    }

    public boolean isFilter()
    {
        return filter;
    }

    public boolean isSorting()
    {
        return sorting;
    }

    /** True when the object belongs in the list shown to the signed-in user (null: signed out). */
    public boolean matches(OoiDetailed object, @Nullable User user)
    {
        if (ids != null) {
            return ids.contains(object.getId());
        }
        if (repositoryQuery != null) {
            return repositoryQuery.matches(object, user);
        }
        return query != null ? query.matches(object) : related != null && related.matches(object);
    }

    /** The matching objects as the list shows them: in the order of the ids, at most the limit. */
    public List<OoiDetailed> arrange(List<OoiDetailed> found)
    {
        if (ids != null) {
            found.sort(Comparator.comparingInt(object -> ids.indexOf(object.getId())));
        }
        return limit > 0 && found.size() > limit ? found.subList(0, limit) : found;
    }
}
