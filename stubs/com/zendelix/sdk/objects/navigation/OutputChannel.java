/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.navigation;

/** Where navigation announcements are given. */
public enum OutputChannel
{
    /** On screen and in notifications. */
    UI
}
