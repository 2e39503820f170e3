package screen

import android.content.Context

object ScreenUtils {

    /** The screen's width and height in pixels. */
    fun getSize(context: Context): IntArray =
        context.resources.displayMetrics.let { intArrayOf(it.widthPixels, it.heightPixels) }
}
