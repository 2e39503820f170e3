package app.details

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.common.TextHelper
import app.weather.ActionFragment
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ApiLocation
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.showcase.IntentHelper
import dialogs.BaseDialogFragment

/** How to get to the object: by car, by public transport and where to park; and the way there in a map app. */
class GettingThereFragment : OoiDetailFragment() {

    companion object {

        private const val ARG_LATITUDE = "latitude"
        private const val ARG_LONGITUDE = "longitude"

        @JvmStatic
        fun hasGettingThereInfo(detailed: OoiDetailed): Boolean = rows(detailed).isNotEmpty()

        @JvmStatic
        fun newInstance(): GettingThereFragment = GettingThereFragment().apply { arguments = moduleTitle(R.string.module_getting_there) }

        /**
         * Offers the map apps that show the screen's object when there are several.
         * @return false when it showed nothing (no point, or at most one app)
         */
        @JvmStatic
        fun showOptionsDialog(host: ActionFragment, tag: String): Boolean {
            val point = host.getObject()?.point ?: return false
            if (mapApps(host.requireContext(), point).size < 2) {
                return false
            }
            MapAppsDialog().apply { arguments = bundleOf(ARG_LATITUDE to point.latitude, ARG_LONGITUDE to point.longitude) }
                .show(host.childFragmentManager, tag)
            return true
        }

        /** Shows the object's point in a map app, to set out from there. */
        @JvmStatic
        fun openNavigationTo(host: ActionFragment, detailed: OoiDetailed) {
            host.startActivity(IntentHelper.createMapIntent(host.requireContext(), detailed.point))
        }

        private fun mapApps(context: Context, point: ApiLocation) =
            context.packageManager.queryIntentActivities(IntentHelper.createMapIntent(context, point), 0)

        /** The texts given, each with its title (0: none, the module's title says it). */
        private fun rows(detailed: OoiDetailed): List<Pair<Int, String>> {
            val texts = detailed.texts ?: return emptyList()
            return listOf(
                0 to texts.gettingThere,
                R.string.getting_there_public_transit to texts.publicTransit,
                R.string.getting_there_parking to texts.parking,
            ).filter { TextHelper.hasText(it.second) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detailed = detailedObject() ?: return
        for ((title, text) in rows(detailed)) {
            requireContext().addInfoRow(contentView(), if (title != 0) getString(title) else null, text, true)
        }
    }

    /** The map apps to choose from; the chosen one shows the point. */
    class MapAppsDialog : BaseDialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val point = ApiLocation(requireArguments().getDouble(ARG_LATITUDE), requireArguments().getDouble(ARG_LONGITUDE))
            val apps = mapApps(requireContext(), point)
            val labels = apps.map { it.loadLabel(requireContext().packageManager) }.toTypedArray()
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.map_apps_title)
                .setItems(labels) { _, which ->
                    startActivity(IntentHelper.createMapIntent(requireContext(), point).setPackage(apps[which].activityInfo.packageName))
                }
                .create()
        }
    }
}
