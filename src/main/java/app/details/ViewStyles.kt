package app.details

import android.graphics.Typeface
import android.widget.TextView
import com.zendelix.aniidrumetiei.R
import compat.ColorResolver

object ViewStyles {

    /** The style of a section header: bold, dark and a little larger than the rows under it. */
    fun apply(textView: TextView) {
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.textSize = 16f
        textView.setTextColor(ColorResolver.getColor(textView.context, R.color.oa_black))
    }
}
