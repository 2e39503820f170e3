/*
 * Draws a label above a horizontal progress bar: setLengths sets the bar's range and progress and
 * the formatted lengths text, and assigning difficulty tints the bar and renames the label. Both
 * call showLabel, so the label stays consistent whichever is set last.
 */
package app.details

import android.content.Context
import android.content.res.ColorStateList
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.DifficultyLabel
import compat.ColorResolver
import formatting.FormattedText
import formatting.LengthFormatter

/**
 * A length of ski runs against a total, e.g. "Easy: 12 km of 15 km" over a bar filled to that share in the
 * difficulty's colour (UNKNOWN: no name, the plain bar colour).
 */
class DifficultyBar(context: Context) : LinearLayout(context) {

    private val label = TextView(context)
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /**
     * Null until setLengths runs; until then the label shows only the difficulty name, or nothing
     * for UNKNOWN.
     */
    private var lengths: String? = null

    /**
     * The initial UNKNOWN is written to the field directly and does not run the setter, so the bar
     * keeps its default tint until difficulty is first set.
     */
    var difficulty: DifficultyLabel = DifficultyLabel.UNKNOWN
        set(value) {
            field = value
            val color = when (value) {
                DifficultyLabel.EASY -> R.color.difficulty_easy
                DifficultyLabel.MODERATE -> R.color.difficulty_moderate
                DifficultyLabel.DIFFICULT -> R.color.difficulty_difficult
                DifficultyLabel.UNKNOWN -> R.color.percentage_bar_fill
            }
            bar.progressTintList = ColorStateList.valueOf(ColorResolver.getColor(context, color))
            showLabel()
        }

    init {
        orientation = VERTICAL
        addView(label)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** [length] of [total] metres. */
    fun setLengths(length: Int, total: Int, formatter: LengthFormatter) {
        // The bar's range is in whole metres: length 12000 of total 15000 fills the bar to 80
        // percent.
        bar.max = total
        bar.progress = length
        lengths = FormattedText.from(context, R.string.difficulty_bar_lengths)
            .first(formatter.formatDistance(length.toDouble()))
            .second(formatter.formatDistance(total.toDouble()))
            .format()
        showLabel()
    }

    private fun showLabel() {
        val name = when (difficulty) {
            DifficultyLabel.EASY -> context.getString(R.string.difficulty_easy)
            DifficultyLabel.MODERATE -> context.getString(R.string.difficulty_moderate)
            DifficultyLabel.DIFFICULT -> context.getString(R.string.difficulty_difficult)
            DifficultyLabel.UNKNOWN -> null
        }
        // Joins the parts that are present with a colon; e.g. MODERATE with lengths set gives the
        // moderate name, then ": ", then the lengths text.
        label.text = listOfNotNull(name, lengths).joinToString(": ")
    }
}
