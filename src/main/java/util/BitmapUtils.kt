/*
 * Makes new bitmaps from a given one: flip mirrors it through a matrix scaled by -1 on x, and tint
 * redraws it onto a blank ARGB_8888 bitmap through a colour filter.
 */
package util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.ColorInt

object BitmapUtils {

    /** The bitmap mirrored left to right. */
    fun flip(bitmap: Bitmap): Bitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { preScale(-1f, 1f) }, true)

    /** The bitmap's shape filled with the colour. */
    fun tint(bitmap: Bitmap, @ColorInt color: Int): Bitmap {
        val tinted = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        // SRC_IN keeps each pixel's alpha and replaces its colour with the tint.
        Canvas(tinted).drawBitmap(bitmap, 0f, 0f, Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) })
        return tinted
    }
}
