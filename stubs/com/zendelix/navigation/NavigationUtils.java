/* Stand-in for the maker's navigation library (not served by any registry): a small working replacement. */
package com.zendelix.navigation;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import formatting.OoiFormatter;

/** Texts, distances and sign icons shown while navigating. */
public final class NavigationUtils
{
    public static final int ENDED_DESTINATION_REACHED_NAVIGATION_HEAD_RES_ID = R.string.nav_ended_destination_reached;
    public static final int ENDED_NAVIGATION_HEAD_RES_ID = R.string.nav_ended;
    public static final int ENDED_NAVIGATION_TEXT_RES_ID = R.string.nav_ended_text;
    public static final int PROCEED_TEXT_RES_ID = R.string.nav_proceed;
    public static final int STOP_TEXT_RES_ID = R.string.nav_stop;

    private NavigationUtils()
    {
    }

    public static CharSequence formatDistance(OoiFormatter formatter, double metres)
    {
        return formatter.lengthFormatter().formatDistance(metres);
    }

    /** The sign's arrow (the turn arrow points left); 0 for no sign. */
    @DrawableRes
    public static int drawableForSign(@Nullable RouteCourse.Sign sign)
    {
        if (sign == null) {
            return 0;
        }
        return sign.getType() == RouteCourse.Sign.Type.STRAIGHT ? R.drawable.ic_nav_sign_straight : R.drawable.ic_nav_sign_turn;
    }

    /** True when the sign's arrow is to be mirrored: a right turn. */
    public static boolean shouldFlipSign(@Nullable RouteCourse.Sign sign)
    {
        return sign != null && sign.getType() == RouteCourse.Sign.Type.RIGHT;
    }
}
