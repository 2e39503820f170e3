/*
 * Hosts the registration form as a child fragment inside the detail module layout and leaves this
 * screen when that form goes away. onCreate registers a child lifecycle callback, then, on a fresh
 * start only, records an event with the source argument and adds the form with showsDialog off so
 * it draws inline in module_content. onCreateView supplies that container and the title. Build it
 * with create, because onCreate calls requireArguments.
 */
package app.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zendelix.aniidrumetiei.R
import com.zendelix.showcase.LowMemoryHandler
import com.zendelix.showcase.framework.NavigationFragment
import login.RegistrationDialog

/**
 * The sign-up screen: the registration form ([RegistrationDialog], embedded) as a screen, which closes when the form
 * ends. Where the registration started (the source) is tracked.
 */
class RegistrationScreen : NavigationFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false limits the callback to direct children, so only the embedded form's
        // detachment counts, not fragments nested inside it.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                // A detached child closes this screen only while it is resumed, so children
                // removed while it is paused or being torn down do not trigger navigation.
                if (isResumed) {
                    navigator.goBack()
                }
            }
        }, false)
        // On recreation the child fragment manager restores the form itself, so adding it again
        // would put a second form into the container.
        if (savedInstanceState == null) {
            LowMemoryHandler.trackEvent("registration " + requireArguments().getString(ARG_SOURCE))
            val form = RegistrationDialog.newInstance(false, false).apply { showsDialog = false }
            childFragmentManager.beginTransaction().add(R.id.module_content, form).commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_detail_module, container, false).apply {
            findViewById<TextView>(R.id.module_title).setText(R.string.registration__title)
        }

    companion object {
        private const val ARG_SOURCE = "source"

        @JvmStatic
        fun create(source: String) = RegistrationScreen().apply {
            arguments = Bundle().apply { putString(ARG_SOURCE, source) }
        }
    }
}
