/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.weather;

/** How strong a weather risk is; a forecast part leaves it null when there is nothing to warn about. */
public enum Importance
{
    HIGH,
    EXTREME
}
