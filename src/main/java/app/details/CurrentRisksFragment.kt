/*
 * Shows each of a tour's current risks as an untitled HTML row, in list order.
 */
package app.details

import app.common.TextHelper
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Tour

/** The current risks on a tour, one row each. */
class CurrentRisksFragment : OoiDetailFragment() {

    companion object {

        @JvmStatic
        fun hasRisks(detailed: OoiDetailed): Boolean = risks(detailed).isNotEmpty()

        @JvmStatic
        fun newInstance(): CurrentRisksFragment = CurrentRisksFragment().apply { arguments = moduleTitle(R.string.module_current_risks) }

        /**
         * Non-tours and a missing list give none, and risks that show nothing are dropped, so
         * hasRisks and handle agree on what is shown.
         */
        private fun risks(detailed: OoiDetailed): List<String> = (detailed as? Tour)?.currentRisks.orEmpty().filter(TextHelper::hasText)
    }

    override fun handle(tour: Tour) {
        risks(tour).forEach { requireContext().addInfoRow(contentView(), null, it, true) }
    }
}
