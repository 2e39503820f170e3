/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** Who may join a social group: anyone (PUBLIC) or on request (PRIVATE). */
public enum GroupState
{
    PUBLIC,
    PRIVATE
}
