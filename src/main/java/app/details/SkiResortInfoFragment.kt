/*
 * Renders the current-conditions section for a ski resort. The factory builds the fragment with
 * only a module title argument, and the overridden handle() then receives a SkiResort and appends
 * rows in a fixed order: snow report date, business hours, top and bottom snow blocks, lifts, and
 * slopes. Each row is built by a small helper that wraps a SelectionButton or a DifficultyBar and
 * passes it to addRow. handle() must run before addSlopeRow, because handle() stores the
 * lengthFormatter that addSlopeRow reads. Callers can use hasSkiInfo to decide up front whether
 * this module has anything to show for a given object.
 */
package app.details

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.format.DateUtils
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendelix.aniidrumetiei.R
import com.zendelix.framework.views.SelectionButton
import com.zendelix.navigation.R as NavigationR
import com.zendelix.sdk.objects.ooi.DifficultyLabel
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.SkiResort
import formatting.FormattedText
import formatting.LengthFormatter
import formatting.OoiFormatter

/**
 * Detail module for a SkiResort object. Every view is added from handle(), so the content reflects
 * only the resort passed in there.
 */
public class SkiResortInfoFragment : OoiDetailFragment() {

    public companion object Factory {

        /**
         * @return True if the [OoiDetailed] object is a [SkiResort] and has any current information to show.
         */
        @JvmStatic
        public fun hasSkiInfo(detailed: OoiDetailed): Boolean {
            // The safe cast yields null for any OoiDetailed that is not a SkiResort, and comparing
            // with true turns that null into false. For example, a non-resort object returns false
            // without any field being read.
            return (detailed as? SkiResort)?.let {
                // Only nullness is tested here, not the counts that handle() checks later. One
                // non-null field is enough, so a resort whose only non-null field is liftsInfo
                // still returns true.
                it.transmissionTime != null || it.texts?.businessHours != null || it.slopesInfo != null || it.liftsInfo != null || it.snowInfo != null
            } == true
        }

        /**
         * Takes no resort. The data arrives later through handle(), and the bundle carries only
         * the title resource.
         */
        @JvmStatic
        public fun create(): SkiResortInfoFragment {
            return SkiResortInfoFragment().apply {
                arguments = Bundle().apply {
                    // ARG_MODULE_TITLE_ID is read by the superclass, which picks the module
                    // heading from this string resource.
                    putInt(ARG_MODULE_TITLE_ID, NavigationR.string.currentInfos)
                }
            }
        }
    }

    /**
     * Null until handle() assigns it. addSlopeRow reads it to format slope lengths, so bars built
     * before handle() runs get no lengths.
     */
    private var lengthFormatter: LengthFormatter? = null

    /**
     * Sections are appended in the order they appear below, and each one is skipped when its
     * source data is null or not positive. Heading rows in the snow, lift and slope sections are
     * always preceded by a separator.
     */
    override fun handle(skiResort: SkiResort) {
        // The formatters are created from the content view's context, so handle() requires that
        // view to already exist.
        val ooiFormatter = OoiFormatter.create(contentView().context)
        lengthFormatter = ooiFormatter.lengthFormatter()
        val altitudeFormatter = ooiFormatter.altitudeFormatter()
        val dateFormatter = ooiFormatter.dateFormatter()

        // Heading rows use these values as left, top and right padding, with zero bottom padding
        // so the heading sits close to its first value row.
        val hPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        val vPadding = resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)

        // With no transmission time, the "snow report from" line is omitted entirely.
        skiResort.transmissionTime?.let {
            // The parsed date is shown in numeric form and includes the year. The same flags are
            // reused below for the last snowfall date.
            val formattedDate = dateFormatter.parse(it).format(DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE)

            val snowReportFrom = TextView(context).apply {
                ViewStyles.apply(this)
                setPadding(hPadding, vPadding, hPadding, 0)

                // The formatted date fills the single argument of the snow_report_from string.
                text = FormattedText.from(requireContext(), NavigationR.string.snow_report_from)
                    .arg(formattedDate)
                    .format()
            }

            addRow(snowReportFrom, MATCH_PARENT, WRAP_CONTENT)
        }

        // Business hours go straight into contentLayout through the Context extension addInfoRow,
        // rather than through addRow.
        skiResort.texts?.businessHours?.let {
            requireContext().addInfoRow(
                contentLayout,
                NavigationR.string.businessHours,
                it,
                false,
            )
        }

        // Top and bottom are checked separately, so either block, both, or neither can appear for
        // the same snowInfo.
        if (skiResort.snowInfo != null) {
            // The top block is entered when any of these holds: total snow is above zero, fresh
            // snow is above zero, or a quality text is present. For example, a total of 0, fresh
            // snow of 0 and quality "powder" still opens the block.
            if (skiResort.snowInfo.snowfallTotalTop > 0 || skiResort.snowInfo.snowfallTop > 0 || skiResort.snowInfo.snowQualityTop.isNotEmpty()) {
                addSeparator(requireContext(), contentLayout)

                val top = TextView(context).apply {
                    ViewStyles.apply(this)
                    text = resources.getString(NavigationR.string.top)
                    setPadding(hPadding, vPadding, hPadding, 0)
                }
                addRow(top, MATCH_PARENT, WRAP_CONTENT)
                // Once the block is entered, snow height is always listed. In the example above it
                // shows the formatted value of 0.
                addValueRow(resources.getString(NavigationR.string.snowHeight), altitudeFormatter.format(skiResort.snowInfo.snowfallTotalTop))

                // Fresh snow of zero or less is shown as the dash string rather than a formatted
                // zero.
                if (skiResort.snowInfo.snowfallTop > 0) {
                    addValueRow(resources.getString(NavigationR.string.freshSnow), altitudeFormatter.format(skiResort.snowInfo.snowfallTop))
                } else {
                    val dash = resources.getString(NavigationR.string.text_dash)
                    addValueRow(resources.getString(NavigationR.string.freshSnow), dash)
                }

                // The quality row is added whenever the value is non-null.
                skiResort.snowInfo?.snowQualityTop?.let { addValueRow(resources.getString(NavigationR.string.snowQuality), it) }
                // The last snowfall date appears only in the top block, formatted like the report
                // date.
                skiResort.snowInfo?.lastSnowfall?.let { addValueRow(resources.getString(NavigationR.string.lastSnowfall), dateFormatter.parse(it).format(DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE)) }
            }

            // The bottom block follows the same rules as the top block, using the base fields, and
            // has no last-snowfall row.
            if (skiResort.snowInfo.snowfallTotalBase > 0 || skiResort.snowInfo.snowfallBase > 0 || skiResort.snowInfo.snowQualityBase.isNotEmpty()) {
                addSeparator(requireContext(), contentLayout)

                val bottom = TextView(context).apply {
                    ViewStyles.apply(this)
                    text = resources.getString(NavigationR.string.bottom)
                    setPadding(hPadding, vPadding, hPadding, 0)
                }
                addRow(bottom, MATCH_PARENT, WRAP_CONTENT)
                addValueRow(resources.getString(NavigationR.string.snowHeight), altitudeFormatter.format(skiResort.snowInfo.snowfallTotalBase))

                // As at the top, a non-positive base fresh snow value shows as the dash.
                if (skiResort.snowInfo.snowfallBase > 0) {
                    addValueRow(resources.getString(NavigationR.string.freshSnow), altitudeFormatter.format(skiResort.snowInfo.snowfallBase))
                } else {
                    val dash = resources.getString(NavigationR.string.text_dash)
                    addValueRow(resources.getString(NavigationR.string.freshSnow), dash)
                }

                skiResort.snowInfo?.snowQualityBase?.let { addValueRow(resources.getString(NavigationR.string.snowQuality), it) }
            }
        }

        // Lift types are listed in a fixed order: gondola, cabin, chair, drag, conveyor belt,
        // railway.
        if (skiResort.liftsInfo != null) {
            // The heading and separator appear only if at least one lift type has a total above
            // zero.
            if (skiResort.liftsInfo.gondolaTotal > 0 || skiResort.liftsInfo.cabinTotal > 0 || skiResort.liftsInfo.chairTotal > 0 || skiResort.liftsInfo.dragTotal > 0 || skiResort.liftsInfo.conveyorBeltTotal > 0 || skiResort.liftsInfo.railwayTotal > 0) {
                addSeparator(requireContext(), contentLayout)

                val lifts = TextView(context).apply {
                    ViewStyles.apply(this)
                    text = resources.getString(NavigationR.string.lifts)
                    setPadding(hPadding, vPadding, hPadding, 0)
                }
                addRow(lifts, MATCH_PARENT, WRAP_CONTENT)

                // A type is listed whenever its total is positive, even when its open count is 0.
                // For example, gondolaOpen 0 and gondolaTotal 4 still produce a row, filled with
                // "0" and "4".
                if (skiResort.liftsInfo.gondolaTotal > 0) {
                    // The visible value is the snippet text filled with the rate text with the open
                    // count first and the total second, e.g. gondolaOpen 3 and gondolaTotal 5 fill
                    // it with "3" and "5".
                    val openText = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.rate_first_second
                        ).first(skiResort.liftsInfo.gondolaOpen.toString())
                            .second(skiResort.liftsInfo.gondolaTotal.toString())
                            .format()
                    ).format()

                    // This version fills the same outer snippet, but uses the
                    // accessibility_x_outof_y wording instead of the rate text, with the same
                    // open-then-total order.
                    val openTextAccessibility = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.accessibility_x_outof_y
                        ).first(skiResort.liftsInfo.gondolaOpen.toString())
                            .second(skiResort.liftsInfo.gondolaTotal.toString())
                            .format()
                    ).format()

                    // The visible text and the accessibility text are passed separately, so screen
                    // readers get the spoken form while the row shows the compact rate.
                    addLiftRow(
                        resources.getString(NavigationR.string.lifts_gondola),
                        openText,
                        R.drawable.ic_gondola,
                        openTextAccessibility
                    )
                }
                // Cabin lifts repeat the gondola pattern with their own counts and the aerial tram
                // icon.
                if (skiResort.liftsInfo.cabinTotal > 0) {
                    val openText = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.rate_first_second
                        ).first(skiResort.liftsInfo.cabinOpen.toString())
                            .second(skiResort.liftsInfo.cabinTotal.toString())
                            .format()
                    ).format()

                    val openTextAccessibility = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.accessibility_x_outof_y
                        ).first(skiResort.liftsInfo.cabinOpen.toString())
                            .second(skiResort.liftsInfo.cabinTotal.toString())
                            .format()
                    ).format()

                    addLiftRow(
                        resources.getString(NavigationR.string.lifts_cabin),
                        openText,
                        R.drawable.ic_aerial_tram,
                        openTextAccessibility
                    )
                }
                // Chair lifts repeat the same pattern with the chairlift icon.
                if (skiResort.liftsInfo.chairTotal > 0) {
                    val openText = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.rate_first_second
                        ).first(skiResort.liftsInfo.chairOpen.toString())
                            .second(skiResort.liftsInfo.chairTotal.toString())
                            .format()
                    ).format()

                    val openTextAccessibility = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.accessibility_x_outof_y
                        ).first(skiResort.liftsInfo.chairOpen.toString())
                            .second(skiResort.liftsInfo.chairTotal.toString())
                            .format()
                    ).format()

                    addLiftRow(
                        resources.getString(NavigationR.string.lifts_chair),
                        openText,
                        R.drawable.ic_chairlift,
                        openTextAccessibility
                    )
                }
                // Drag lifts repeat the same pattern with the T-bar icon.
                if (skiResort.liftsInfo.dragTotal > 0) {
                    val openText = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.rate_first_second
                        ).first(skiResort.liftsInfo.dragOpen.toString())
                            .second(skiResort.liftsInfo.dragTotal.toString())
                            .format()
                    ).format()

                    val openTextAccessibility = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.accessibility_x_outof_y
                        ).first(skiResort.liftsInfo.dragOpen.toString())
                            .second(skiResort.liftsInfo.dragTotal.toString())
                            .format()
                    ).format()

                    addLiftRow(
                        resources.getString(NavigationR.string.lifts_drag),
                        openText,
                        R.drawable.ic_tbar,
                        openTextAccessibility
                    )
                }
                // Conveyor belts repeat the same pattern with their own icon.
                if (skiResort.liftsInfo.conveyorBeltTotal > 0) {
                    val openText = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.rate_first_second
                        ).first(skiResort.liftsInfo.conveyorBeltOpen.toString())
                            .second(skiResort.liftsInfo.conveyorBeltTotal.toString())
                            .format()
                    ).format()

                    val openTextAccessibility = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.accessibility_x_outof_y
                        ).first(skiResort.liftsInfo.conveyorBeltOpen.toString())
                            .second(skiResort.liftsInfo.conveyorBeltTotal.toString())
                            .format()
                    ).format()

                    addLiftRow(
                        resources.getString(NavigationR.string.lifts_conveyorBelt),
                        openText,
                        R.drawable.ic_conveyor_belt,
                        openTextAccessibility
                    )
                }
                // Railways repeat the same pattern with the funicular icon.
                if (skiResort.liftsInfo.railwayTotal > 0) {
                    val openText = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.rate_first_second
                        ).first(skiResort.liftsInfo.railwayOpen.toString())
                            .second(skiResort.liftsInfo.railwayTotal.toString())
                            .format()
                    ).format()

                    val openTextAccessibility = FormattedText.from(
                        requireContext(),
                        NavigationR.string.snippet_open_percent
                    ).arg(
                        FormattedText.from(
                            requireContext(),
                            NavigationR.string.accessibility_x_outof_y
                        ).first(skiResort.liftsInfo.railwayOpen.toString())
                            .second(skiResort.liftsInfo.railwayTotal.toString())
                            .format()
                    ).format()

                    addLiftRow(
                        resources.getString(NavigationR.string.lifts_railway),
                        openText,
                        R.drawable.ic_funicular,
                        openTextAccessibility
                    )
                }
            }
        }

        // Slope rows show open length against total length for each difficulty that has a positive
        // total.
        if (skiResort.slopesInfo != null) {
            // Any single positive total is enough to open the section. For example, lengthTotal
            // alone above zero shows the heading plus just the UNKNOWN row.
            if (skiResort.slopesInfo.blueLengthTotal > 0 || skiResort.slopesInfo.redLengthTotal > 0 || skiResort.slopesInfo.blackLengthTotal > 0 || skiResort.slopesInfo.lengthTotal > 0) {
                addSeparator(requireContext(), contentLayout)

                val skiruns = TextView(context).apply {
                    ViewStyles.apply(this)
                    text = resources.getString(NavigationR.string.skiruns)
                    setPadding(hPadding, vPadding, hPadding, 0)
                }
                addRow(skiruns, MATCH_PARENT, WRAP_CONTENT)

                // Blue, red and black lengths map to EASY, MODERATE and DIFFICULT in that order,
                // each taking its open length first and its total second.
                if (skiResort.slopesInfo.blueLengthTotal > 0) addSlopeRow(DifficultyLabel.EASY, skiResort.slopesInfo.blueLengthOpen, skiResort.slopesInfo.blueLengthTotal)
                if (skiResort.slopesInfo.redLengthTotal > 0) addSlopeRow(DifficultyLabel.MODERATE, skiResort.slopesInfo.redLengthOpen, skiResort.slopesInfo.redLengthTotal)
                if (skiResort.slopesInfo.blackLengthTotal > 0) addSlopeRow(DifficultyLabel.DIFFICULT, skiResort.slopesInfo.blackLengthOpen, skiResort.slopesInfo.blackLengthTotal)
                // The UNKNOWN row shows the overall open length against lengthTotal.
                if (skiResort.slopesInfo.lengthTotal > 0) addSlopeRow(DifficultyLabel.UNKNOWN, skiResort.slopesInfo.lengthOpen, skiResort.slopesInfo.lengthTotal)
            }
        }
    }

    /**
     * Builds one lift row as a SelectionButton: the key is the label, drawableRes is the leading
     * icon, and value is the visible text, with valueForAccessibility supplied alongside it.
     */
    public fun addLiftRow(key: String, value: String, drawableRes: Int, valueForAccessibility: String) {
        // The button is built from the nullable fragment context, unlike addSlopeRow, which calls
        // requireContext.
        val buttonView = SelectionButton(context)
        buttonView.applyDefaultStyle()
        buttonView.setTextSize(16.0f)
        buttonView.text = key
        buttonView.setStartImage(drawableRes)
        buttonView.setValueText(value, valueForAccessibility)

        // The transparent divider is set only when a context is attached. Without one, the button
        // keeps whatever divider it had by default.
        context?.let {
            buttonView.setDividerColor(ColorDrawable(ContextCompat.getColor(it, NavigationR.color.oa_transparent)))
        }

        // Each row spans the full width and wraps its own height, like every other row this
        // fragment adds.
        addRow(buttonView, MATCH_PARENT, WRAP_CONTENT)
    }

    /**
     * Same as addLiftRow but with no icon and a single value string, which is used for both
     * display and accessibility.
     */
    public fun addValueRow(key: String, value: String) {
        val buttonView = SelectionButton(context)
        buttonView.applyDefaultStyle()
        buttonView.setTextSize(16.0f)
        buttonView.text = key
        buttonView.setValueText(value)

        context?.let {
            buttonView.setDividerColor(ColorDrawable(ContextCompat.getColor(it, NavigationR.color.oa_transparent)))
        }

        addRow(buttonView, MATCH_PARENT, WRAP_CONTENT)
    }

    /**
     * value is the open length and valueAll is the total, in whatever unit the SkiResort fields
     * carry. For example, EASY with 12000 and 20000 gives a bar labeled with both lengths
     * formatted by lengthFormatter.
     */
    public fun addSlopeRow(label: DifficultyLabel, value: Int, valueAll: Int) {
        val difficultyBar = DifficultyBar(requireContext())
        difficultyBar.difficulty = label
        // If handle() has not set lengthFormatter yet, setLengths is skipped and the bar shows
        // only its difficulty.
        lengthFormatter?.let { difficultyBar.setLengths(value, valueAll, it) }

        // Only horizontal padding is applied, so consecutive bars stack with no vertical gap added
        // here.
        val margin = resources.getDimensionPixelSize(R.dimen.text_margin)
        difficultyBar.setPadding(margin, 0, margin, 0)

        addRow(difficultyBar, MATCH_PARENT, WRAP_CONTENT)
    }
}
