package dimensions

import android.content.Context
import android.util.TypedValue

/** Density-independent pixels to whole screen pixels, rounded. */
fun dpToPx(context: Context, dp: Float): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics))

/** The bottom navigation bar's height in pixels (Material's design_bottom_navigation_height). */
fun bottomBarHeight(context: Context): Int =
    context.resources.getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_height)
