package app.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.CurrentUserStore
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.api.server.StandInServer
import com.zendelix.sdk.objects.ooi.verbose.User
import com.zendelix.showcase.framework.BaseFragment
import com.zendelix.showcase.framework.PageFragment
import dialogs.BaseDialogFragment
import login.LoginDialog
import login.RegistrationDialog

/**
 * The "community" page. Signed out it offers log in and registration; signed in it shows the user's name and
 * offers log out.
 */
class ContentFragment : PageFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): ContentFragment = ContentFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_content, container, false)
        view.findViewById<View>(R.id.content_log_in).setOnClickListener {
            openDialog(LoginDialog.newInstance(), LoginDialog.TAG)
        }
        view.findViewById<View>(R.id.content_register).setOnClickListener {
            openDialog(RegistrationDialog.newInstance(false, false), "tag_registration_screen_dialog")
        }
        view.findViewById<View>(R.id.content_log_out).setOnClickListener { logOut() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CurrentUserStore.get(requireContext()).observe(viewLifecycleOwner) { user -> showUser(view, user) }
    }

    private fun showUser(view: View, user: User?) {
        val signedIn = user != null
        view.findViewById<TextView>(R.id.content_user_name).apply {
            text = user?.title
            visibility = if (signedIn) View.VISIBLE else View.GONE
        }
        view.findViewById<View>(R.id.content_log_in).visibility = if (signedIn) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.content_register).visibility = if (signedIn) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.content_log_out).visibility = if (signedIn) View.VISIBLE else View.GONE
    }

    /** Through the activity, which shows dialogs on its current page; on this fragment outside the app's activity. */
    private fun openDialog(dialog: BaseDialogFragment, tag: String) {
        val host = activity as? BaseFragment.Host
        if (host != null) {
            host.showDialogFragment(dialog, tag)
        } else {
            showDialog(dialog, tag)
        }
    }

    private fun logOut() {
        val context = requireContext().applicationContext
        StandInServer.get(context).setCurrentUserId(null)
        CurrentUserStore.refresh(context)
    }
}
