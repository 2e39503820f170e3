/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.utils;

import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtils
{
    private CollectionUtils()
    {
    }

    /** A mutable copy of the list; an empty list for null. */
    public static <T> List<T> safeCopy(List<T> list)
    {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The ids of the objects, in their order; an empty list for null. */
    public static List<String> asIdList(Collection<? extends OoiSnippet> objects)
    {
        List<String> ids = new ArrayList<>();
        if (objects != null) {
            for (OoiSnippet object : objects) {
                ids.add(object.getId());
            }
        }
        return ids;
    }

    /** A mutable list holding just this item. */
    public static <T> List<T> wrap(T item)
    {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /** A mutable set holding just this item. */
    public static <T> Set<T> wrapInSet(T item)
    {
        Set<T> set = new HashSet<>();
        set.add(item);
        return set;
    }
}
