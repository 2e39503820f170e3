package app.access

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment

import app.data.CurrentUserStore

import com.zendelix.sdk.objects.ooi.verbose.User
import com.zendelix.showcase.framework.PageFragment

/**
 * Access checks for the features a paid membership unlocks. Each check needs a signed-in user first (signed out it
 * answers false, or no user); a Pro check then asks the user's membership, which is what the app store grants. The
 * answer comes later, on the main thread.
 */
object DownloadHelper {

    /**
     * Delivers, later on the main thread, whether the signed-in user is a paid (Pro) user. The membership is what
     * the app store grants; signed out or unpaid gives false.
     */
    @JvmStatic
    fun checkProAccess(fragment: PageFragment, callback: (Boolean?) -> Unit) = requestProCheck(fragment, callback)

    /** True when the user's membership is a paid (Pro) one. */
    @JvmStatic
    fun isPaidUser(user: User): Boolean = user.getMembership()?.isProUser == true

    /** Lists on the map (baskets, My Map) are for paid users. */
    @JvmStatic
    fun hasBasketAccess(user: User?): Boolean = user != null && isPaidUser(user)

    /** Delivers the signed-in user, null when signed out (to claim a facility's responsibility as). */
    @JvmStatic
    fun requestResponsibilityCheck(host: Fragment, callback: (User?) -> Unit) {
        val user = currentUser(host)
        post { callback(user) }
    }

    /** Whether someone is signed in, who then acts as the owner of what the action makes (review, list, ...). */
    @JvmStatic
    fun requestOwnerCheck(host: Fragment, callback: (Boolean) -> Unit) {
        val user = currentUser(host)
        post { callback(user != null) }
    }

    @JvmStatic
    fun requestMyMapCheck(host: Fragment, callback: (Boolean) -> Unit) = requestProCheck(host, callback)

    @JvmStatic
    fun requestDownloadCheck(host: Fragment, callback: (Boolean) -> Unit) = requestProCheck(host, callback)

    @JvmStatic
    fun requestFlight3dCheck(host: Fragment, callback: (Boolean) -> Unit) = requestProCheck(host, callback)

    private fun requestProCheck(host: Fragment, callback: (Boolean) -> Unit) {
        val user = currentUser(host)
        post { callback(user != null && isPaidUser(user)) }
    }

    private fun currentUser(host: Fragment): User? = host.context?.let { CurrentUserStore.get(it).value }

    private fun post(delivery: () -> Unit) {
        Handler(Looper.getMainLooper()).post(delivery)
    }
}
