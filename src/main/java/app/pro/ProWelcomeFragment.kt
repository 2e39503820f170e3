/*
 * Shows a welcome dialog that closes when its "let's go" button is pressed. newInstance puts
 * start_expanded set to true into the fragment's arguments. The inflated view observes the current
 * user store through the fragment's lifecycle owner. Whenever a user with a Pro Plus membership is
 * emitted, the content background and closing text switch to their Pro Plus versions.
 */
package app.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import dialogs.BaseDialogFragment

import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.verbose.User
import com.zendelix.showcase.framework.views.StandardButton

import app.data.CurrentUserStore

import util.MembershipUtils

class ProWelcomeFragment : BaseDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): ProWelcomeFragment {
            val bundle = Bundle()
            bundle.putBoolean("start_expanded", true)
            val fragment = ProWelcomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // region Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflatedView =
            inflater.inflate(R.layout.fragment_pro_welcome, container, false)

        inflatedView.findViewById<StandardButton>(R.id.button_lets_go).setOnClickListener(this::onLetsGoClick)

        // The observer runs once for each emitted user. Changes are only ever applied, never
        // undone, so a later user without Pro Plus keeps whatever content an earlier one set.
        CurrentUserStore.get(requireContext()).observe(lifecycleOwner()) { user ->

            showProPlusContent(inflatedView, this, user)

        }

        return inflatedView
    }

    // endregion

    private fun onLetsGoClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Dismissing is the button's only effect.
        dismiss()
    }

    private fun showProPlusContent(
        inflatedView: View,
        dialogFragment: ProWelcomeFragment,
        user: User?
    ) {
        // When the user or the membership is null, the default layout content stays as it is.
        user?.membership?.let {

            if (MembershipUtils.isProPlus(it)) {

                inflatedView.findViewById<ConstraintLayout>(R.id.content_container)
                    .setBackgroundResource(R.drawable.pro_plus)
                inflatedView.findViewById<TextView>(R.id.final_words).setText(dialogFragment.getString(
                    com.zendelix.navigation.R.string.purchase_membership_finalWords_pro_plus
                ))
            }
        }
    }
}
