/*
 * Shows one row per referenced literature item and opens its detail on tap. The ids and titles
 * travel as two parallel argument lists, matched by index in onViewCreated.
 */
package app.details

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.actions.OoiListHelper
import app.weather.ActionFragment
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed

/** The books and maps the object refers to, by title; a row opens its literature. */
class LiteratureFragment : OoiDetailFragment() {

    companion object {

        private const val ARG_IDS = "literature_ids"
        private const val ARG_TITLES = "literature_titles"

        @JvmStatic
        fun hasLiterature(detailed: OoiDetailed): Boolean = OoiListHelper.getLiteratureIds(detailed).isNotEmpty()

        /** The literature of these ids, with their titles in the same order. */
        @JvmStatic
        fun newInstance(context: Context, ids: List<String>, titles: List<String?>): LiteratureFragment =
            LiteratureFragment().apply {
                // The module title is stored as resolved text, so it is fixed in the creating
                // context's language.
                arguments = bundleOf(
                    ARG_MODULE_TITLE to context.getString(R.string.module_literature),
                    ARG_IDS to ArrayList(ids),
                    ARG_TITLES to ArrayList(titles),
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ids = requireArguments().getStringArrayList(ARG_IDS).orEmpty()
        // Missing lists read as empty; a title that is missing at an index, or null, shows as an
        // empty row that still opens its id.
        val titles = requireArguments().getStringArrayList(ARG_TITLES).orEmpty()
        // Tapping a row opens a LITERATURE detail for that row's id through the parent screen's
        // navigator.
        ids.forEachIndexed { index, id ->
            requireContext().addInfoRow(contentView(), null, titles.getOrNull(index).orEmpty(), false).setOnClickListener {
                (parentFragment as ActionFragment).navigator.navigateTo(ActionFragment.createDetail(id, OoiType.LITERATURE), null)
            }
        }
    }
}
