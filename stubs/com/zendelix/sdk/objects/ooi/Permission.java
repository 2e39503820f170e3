/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** What a user may do with a content type. */
public enum Permission
{
    VIEW_OF
}
