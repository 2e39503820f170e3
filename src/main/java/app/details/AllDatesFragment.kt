/*
 * Lists an event's coming dates as untitled plain-text rows, and tells the detail screen whether
 * there are any.
 */
package app.details

import android.content.Context
import androidx.core.os.bundleOf
import app.common.TextHelper
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.verbose.Event
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed

/** All coming dates of an event, the next one first. */
class AllDatesFragment : OoiDetailFragment() {

    companion object {

        @JvmStatic
        fun hasAllDates(detailed: OoiDetailed): Boolean = dates(detailed).isNotEmpty()

        @JvmStatic
        fun newInstance(context: Context): AllDatesFragment = AllDatesFragment().apply {
            arguments = bundleOf(ARG_MODULE_TITLE to context.getString(R.string.module_all_dates))
        }

        /**
         * Non-events and a missing date list give an empty list, and dates whose text shows
         * nothing are dropped, so hasAllDates is true only when handle will add a row.
         */
        private fun dates(detailed: OoiDetailed): List<String> =
            (detailed as? Event)?.nextDates.orEmpty().map { it.text }.filter(TextHelper::hasText)
    }

    override fun handle(event: Event) {
        dates(event).forEach { requireContext().addInfoRow(contentView(), null, it, false) }
    }
}
