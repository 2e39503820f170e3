package lists

import android.content.Intent
import app.access.DownloadHelper
import app.actions.BookmarkDialogFragment
import app.weather.ContentForm
import app.weather.OoiListScreen
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.api.server.StandInServer
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.showcase.offline.SaveOfflineService
import navigator.Navigator

/** What the items of the list pages' create menus and item menus do. */
object ListMenus {

    /** A create menu's item: the form for new content of its type, the track recorder or the route planner. */
    @JvmStatic
    fun onCreateItem(screen: OoiListScreen, itemId: Int): Boolean {
        when (itemId) {
            R.id.record_track -> Navigator.openNamedPage(screen, "track_recorder")
            R.id.plan_route -> Navigator.openTourPlanner(screen)
            else -> screen.navigator.navigateTo(form(itemId) ?: return false, null)
        }
        return true
    }

    private fun form(itemId: Int) = when (itemId) {
        R.id.create_image -> ContentForm.newInstance(OoiType.IMAGE, R.string.create_image, false)
        R.id.create_poi -> ContentForm.newInstance(OoiType.POI, R.string.create_poi, false)
        R.id.create_condition -> ContentForm.newInstance(OoiType.CONDITION, R.string.create_condition, false)
        R.id.create_facility -> ContentForm.newInstance(OoiType.FACILITY, R.string.create_facility, false)
        R.id.create_track -> ContentForm.newInstance(OoiType.TRACK, R.string.create_track, false)
        R.id.create_route -> ContentForm.newInstance(OoiType.TOUR, R.string.create_route, false)
        R.id.create_plan -> ContentForm.newInstance(OoiType.TOUR, R.string.create_plan, true)
        else -> null
    }

    /** An item menu's item: delete the object, save it offline (Pro; else the Pro offer) or put it on a list. */
    @JvmStatic
    fun onObjectItem(screen: OoiListScreen, itemId: Int, item: OoiDetailed): Boolean {
        when (itemId) {
            R.id.delete -> {
                StandInServer.get(screen.requireContext()).remove(item.id)
                screen.load()
            }
            R.id.download -> DownloadHelper.requestDownloadCheck(screen) { paid ->
                if (paid) {
                    screen.requireActivity().startService(
                        Intent(screen.requireContext(), SaveOfflineService::class.java)
                            .putExtra("ooi_id", item.id)
                            .putExtra("should_save_media", true)
                    )
                } else {
                    Navigator.openProLanding(screen)
                }
            }
            R.id.bookmark -> screen.showDialog(BookmarkDialogFragment.newInstance(item), "BOOKMARK")
            else -> return false
        }
        return true
    }
}
