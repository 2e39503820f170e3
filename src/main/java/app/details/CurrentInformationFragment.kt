/*
 * Shows a tour's current information text as a single untitled HTML row, offered only when that
 * text shows something.
 */
package app.details

import app.common.TextHelper
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Tour

/** The current notices on a tour, such as closures. */
class CurrentInformationFragment : OoiDetailFragment() {

    companion object {

        @JvmStatic
        fun hasCurrentInformation(detailed: OoiDetailed): Boolean = TextHelper.hasText((detailed as? Tour)?.currentInformation)

        @JvmStatic
        fun newInstance(): CurrentInformationFragment = CurrentInformationFragment().apply { arguments = moduleTitle(R.string.currentInfos) }
    }

    override fun handle(tour: Tour) {
        // The check is repeated because handle is called for any tour, including one whose text is
        // missing or blank.
        if (hasCurrentInformation(tour)) requireContext().addInfoRow(contentView(), null, tour.currentInformation, true)
    }
}
