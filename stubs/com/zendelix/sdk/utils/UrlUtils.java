/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.utils;

import java.util.Locale;

public final class UrlUtils
{
    private UrlUtils()
    {
    }

    /** The URL with "http://" put in front when it has no http or https scheme; null stays null. */
    public static String ensureHttpUrl(String url)
    {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") ? trimmed : "http://" + trimmed;
    }
}
