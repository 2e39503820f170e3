/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi;

public enum Label
{
    PLAN,
    PREMIUM,
    PRE_SALE_AVAILABLE,
    PRO,
    PRO_PLUS,
    REGISTRATION_REQUIRED,
    TOP
}
