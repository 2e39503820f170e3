package app.details

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.api.sync.RepositoryManager
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Organization

/** An organization's figures: its published tours and its active authors. */
class StatisticsFragment : OoiDetailFragment() {

    companion object {

        private const val ARG_OOI_ID = "ooi_id"

        @JvmStatic
        fun hasStatistics(detailed: OoiDetailed): Boolean = figures(detailed).isNotEmpty()

        /** The statistics of the organization with this id. */
        @JvmStatic
        fun newInstance(ooiId: String): StatisticsFragment = StatisticsFragment().apply {
            arguments = bundleOf(ARG_MODULE_TITLE_ID to R.string.module_statistics, ARG_OOI_ID to ooiId)
        }

        /** The counts above zero, each with its title. */
        private fun figures(detailed: OoiDetailed): List<Pair<Int, Int>> {
            val stats = (detailed as? Organization)?.stats ?: return emptyList()
            return listOf(
                R.string.statistics_published_tours to stats.publishedToursCount,
                R.string.statistics_active_authors to stats.activeAuthorsCount,
            ).filter { it.second > 0 }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The figures are loaded by the id, as the server holds them now.
        RepositoryManager.instance(requireContext()).loadOoi(requireArguments().getString(ARG_OOI_ID), OoiType.ORGANIZATION)
            .async { organization -> if (getView() != null) organization?.apply(this) }
    }

    override fun handle(organization: Organization) {
        for ((title, count) in figures(organization)) {
            requireContext().addInfoRow(contentView(), title, count.toString(), false)
        }
    }
}
