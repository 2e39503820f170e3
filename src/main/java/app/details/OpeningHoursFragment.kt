/*
 * Fills a detail module with the object's opening hours. The business-hours text comes first, as a
 * row without a label, followed by one row for each opening-hours entry, labelled with its days.
 */
package app.details

import android.os.Bundle
import android.view.View
import app.checks.OoiDetailedChecks
import com.zendelix.aniidrumetiei.R

/** The object's opening hours: the business-hours text, then the hours by day. */
class OpeningHoursFragment : OoiDetailFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): OpeningHoursFragment = OpeningHoursFragment().apply { arguments = moduleTitle(R.string.businessHours) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a loaded detailed object, the module stays empty.
        val detailed = detailedObject() ?: return
        detailed.texts?.businessHours?.let { requireContext().addInfoRow(contentView(), null, it, false) }
        OoiDetailedChecks.getOpeningHours(detailed)?.entries?.forEach {
            // An entry that has no hours still gets a row, with empty text.
            requireContext().addInfoRow(contentView(), it.days, it.hours.orEmpty(), false)
        }
    }
}
