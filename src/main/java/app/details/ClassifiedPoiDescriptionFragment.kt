/*
 * Shows a POI's classification description as one HTML row titled with the classification's title.
 */
package app.details

import app.common.TextHelper
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Poi

/** What a classified POI is classified as, and the description of it. */
class ClassifiedPoiDescriptionFragment : OoiDetailFragment() {

    companion object {

        /**
         * False for non-POIs, for a missing classification and for a description that shows
         * nothing.
         */
        @JvmStatic
        fun hasDescription(detailed: OoiDetailed): Boolean = TextHelper.hasText((detailed as? Poi)?.classification?.description)

        @JvmStatic
        fun newInstance(): ClassifiedPoiDescriptionFragment =
            ClassifiedPoiDescriptionFragment().apply { arguments = moduleTitle(R.string.module_classification) }
    }

    override fun handle(poi: Poi) {
        // handle runs for every POI, so the same test guards the row here.
        if (hasDescription(poi)) {
            requireContext().addInfoRow(contentView(), poi.classification.title, poi.classification.description, true)
        }
    }
}
