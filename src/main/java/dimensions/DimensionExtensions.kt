package dimensions

import android.content.Context
import android.util.TypedValue

/** Density-independent pixels to whole screen pixels, rounded. */
fun dpToPx(context: Context, dp: Float): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics))
