/*
 * Lists a ski resort's ski passes as rows of title and price. The same filtered list decides both
 * whether the module exists and what it shows.
 */
package app.details

import android.content.Context
import androidx.core.os.bundleOf
import app.common.TextHelper
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.SkiResort

/** A ski resort's ski passes, each with its price. */
class SkipassFragment : OoiDetailFragment() {

    companion object {

        @JvmStatic
        fun hasSkipasses(detailed: OoiDetailed): Boolean = skipasses(detailed).isNotEmpty()

        @JvmStatic
        fun newInstance(context: Context): SkipassFragment = SkipassFragment().apply {
            // The title is resolved to a string here, so the arguments carry text rather than a
            // resource id.
            arguments = bundleOf(ARG_MODULE_TITLE to context.getString(R.string.module_skipasses))
        }

        /**
         * Any object that is not a SkiResort yields an empty list. Passes whose price fails
         * TextHelper.hasText are dropped, so hasSkipasses is false for such a resort.
         */
        private fun skipasses(detailed: OoiDetailed) = (detailed as? SkiResort)?.skipasses.orEmpty().filter { TextHelper.hasText(it.price) }
    }

    override fun handle(skiResort: SkiResort) {
        skipasses(skiResort).forEach { requireContext().addInfoRow(contentView(), it.title, it.price, false) }
    }
}
