/*
 * Extension helpers that append detail-module rows: an optional title line plus a value text view,
 * and a thin separator line.
 */
package app.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.common.TextFormatter
import com.zendelix.aniidrumetiei.R
import compat.ColorResolver
import dimensions.dpToPx

/**
 * Appends a value under its title (none when null) to the container; [html] reads the value as HTML.
 * @return the value's view
 */
fun Context.addInfoRow(container: ViewGroup, title: CharSequence?, value: String, html: Boolean): TextView {
    // The vertical margin pads above the title, and half of it goes below the value; a 33 px
    // margin gives 16 px, by integer division.
    val padding = resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)
    if (title != null) {
        container.addView(TextView(this).apply {
            ViewStyles.apply(this)
            text = title
            // Set after ViewStyles.apply, so this padding replaces any padding the style set.
            setPadding(0, padding, 0, 0)
        })
    }
    val valueView = TextView(this).apply {
        text = if (html) TextFormatter.format(value) else value
        textSize = 15f
        setTextColor(ColorResolver.getColor(context, R.color.oa_gray_27))
        setPadding(0, 0, 0, padding / 2)
    }
    container.addView(valueView)
    // Only the value view is returned, and callers make it clickable.
    return valueView
}

fun Context.addInfoRow(container: ViewGroup, @StringRes titleRes: Int, value: String, html: Boolean): TextView =
    addInfoRow(container, getString(titleRes), value, html)

/** Appends a thin horizontal line. */
fun addSeparator(context: Context, container: ViewGroup) {
    val line = View(context).apply { setBackgroundColor(ColorResolver.getColor(context, R.color.oa_light_gray)) }
    // Full width and 1 dp tall with 8 dp above, both converted to pixels.
    container.addView(line, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 1f)).apply {
        topMargin = dpToPx(context, 8f)
    })
}
