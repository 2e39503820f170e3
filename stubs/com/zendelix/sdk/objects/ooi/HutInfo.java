/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** Flags of a hut. */
public enum HutInfo
{
    IS_OFFICIAL_AV_MOUNTAIN_HUT
}
