package app.details

import androidx.core.os.bundleOf
import app.common.TextHelper
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Poi

/** What a signpost shows: each destination with the time to it. */
class SignpostDetailsFragment : OoiDetailFragment() {

    companion object {

        @JvmStatic
        fun hasSignpostDetails(detailed: OoiDetailed): Boolean = destinations(detailed).isNotEmpty()

        /** The details of this signpost, titled with its name. */
        @JvmStatic
        fun newInstance(detailed: OoiDetailed): SignpostDetailsFragment = SignpostDetailsFragment().apply {
            arguments = bundleOf(ARG_MODULE_TITLE to detailed.title)
        }

        private fun destinations(detailed: OoiDetailed) =
            (detailed as? Poi)?.signpostDestinations.orEmpty().filter { TextHelper.hasText(it.title) }
    }

    override fun handle(poi: Poi) {
        destinations(poi).forEach { requireContext().addInfoRow(contentView(), it.title, it.time.orEmpty(), false) }
    }
}
