/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

/** The difficulty of a ski run or tour. */
public enum DifficultyLabel
{
    EASY,
    MODERATE,
    DIFFICULT,
    UNKNOWN
}
