/*
 * Shows the object's directions text as a single row in a detail module. A companion check tells
 * callers beforehand whether there is any directions text to show.
 */
package app.details

import android.os.Bundle
import android.view.View
import app.common.TextHelper
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed

/** The roadbook: the object's directions, step by step. */
class RoadbookFragment : OoiDetailFragment() {

    companion object {

        /**
         * Holds only when the directions text passes TextHelper.hasText, so empty or missing
         * directions count as no roadbook.
         */
        @JvmStatic
        fun hasRoadbook(detailed: OoiDetailed): Boolean = TextHelper.hasText(detailed.texts?.directions)

        @JvmStatic
        fun newInstance(): RoadbookFragment = RoadbookFragment().apply { arguments = moduleTitle(R.string.module_roadbook) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detailed = detailedObject() ?: return
        // The check repeats here, so a row is added only when there is text. This row passes true
        // as the last argument, where the other info rows pass false.
        if (hasRoadbook(detailed)) requireContext().addInfoRow(contentView(), null, detailed.texts.directions, true)
    }
}
