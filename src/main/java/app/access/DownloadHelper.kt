package app.access

import android.os.Handler
import android.os.Looper

import app.data.CurrentUserStore

import com.zendelix.showcase.framework.PageFragment

/** Access checks for the features a paid membership unlocks. */
object DownloadHelper {

    /**
     * Delivers, later on the main thread, whether the signed-in user is a paid (Pro) user. The membership is what
     * the app store grants; signed out or unpaid gives false.
     */
    @JvmStatic
    fun checkProAccess(fragment: PageFragment, callback: (Boolean?) -> Unit) {
        val context = fragment.context
        val user = if (context != null) CurrentUserStore.get(context).value else null
        val isPaidUser = user?.membership?.isProUser == true
        Handler(Looper.getMainLooper()).post { callback(isPaidUser) }
    }
}
