/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.utils;

import java.util.Collection;
import java.util.function.Function;

public final class UriBuilder
{
    private UriBuilder()
    {
    }

    /** The items' texts, as the mapper gives them, joined with the separator. */
    public static <T> String joinTokens(String separator, Collection<T> items, Function<? super T, String> mapper)
    {
        StringBuilder text = new StringBuilder();
        boolean first = true;
        for (T item : items) {
            if (!first) {
                text.append(separator);
            }
            text.append(mapper.apply(item));
            first = false;
        }
        return text.toString();
    }
}
