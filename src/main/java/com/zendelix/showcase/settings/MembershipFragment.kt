/*
 * Shows the signed-in user's membership. The header has a badge, a title and upgrade or cancel
 * buttons for one chosen subscription, and below it is a row for each further subscription with
 * its date, order, status, price and place of purchase. onCreateView inflates the layout and keeps
 * the binding; onViewCreated then observes the current user, and each delivered user rebuilds the
 * screen through updateMembershipView. Cancel buttons are wired by bindSubscriptionButton
 * according to the store the subscription came from. They either open the Play Store subscriptions
 * page or show an informational dialog.
 */
package com.zendelix.showcase.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import billing.MembershipLevel
import billing.OfflineCapability
import com.zendelix.navigation.R
import com.zendelix.sdk.objects.ooi.Subscription
import com.zendelix.sdk.objects.ooi.verbose.User
import com.zendelix.showcase.LowMemoryHandler
import com.zendelix.showcase.framework.PageFragment
import com.zendelix.showcase.framework.views.LoadingStateView
import com.zendelix.showcase.framework.views.StandardButton
import dialogs.ChoiceDialogFragment
import formatting.FormattedText
import binding.LayoutBinding
import app.util.Logger
import app.data.CurrentUserStore
import navigator.Navigator
import util.MembershipUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class MembershipFragment : PageFragment() {

    /**
     * Set in onCreateView; onViewCreated skips observing the user while it is still null.
     */
    private var binding: LayoutBinding? = null
    /**
     * Looked up from the binding in onCreateView.
     */
    private var loadingStateView: LoadingStateView? = null

    /**
     * Rebuilds the whole membership section from user and runs again for every user the observer
     * delivers; a null user leaves the current views unchanged.
     */
    private fun updateMembershipView(layoutBinding: LayoutBinding, user: User?) {
        if (user == null) {
            return
        }

        val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

        // init membership views to manipulate
        val badge = layoutBinding.findView(com.zendelix.aniidrumetiei.R.id.membership_module_badge) as ImageView
        val appHeader = layoutBinding.findView(com.zendelix.aniidrumetiei.R.id.membership_module_header) as TextView
        val appSubheader = layoutBinding.findView(com.zendelix.aniidrumetiei.R.id.membership_module_header_text) as TextView
        val upgradeButton = layoutBinding.findView(com.zendelix.aniidrumetiei.R.id.membership_module_upgrade_button) as StandardButton
        val cancelButton = layoutBinding.findView(com.zendelix.aniidrumetiei.R.id.membership_module_edit_button) as StandardButton
        val additional = layoutBinding.findView(com.zendelix.aniidrumetiei.R.id.membership_module_additional_abos) as LinearLayout
        // Because this runs on each update, these views are made visible again and old rows are
        // removed before rebuilding; without removeAllViews, repeated updates would stack
        // duplicate rows.
        badge.visibility = View.VISIBLE
        cancelButton.visibility = View.VISIBLE
        additional.visibility = View.VISIBLE
        additional.removeAllViews()

        LowMemoryHandler.trackScreen(LowMemoryHandler.Screen.SETTINGS, null)

        upgradeButton.setOnClickListener { view: View? -> onUpgradeClick(view) }

        // get relevant subscriptions
        var activeSubscription: Subscription? = null
        val additionalSubscriptions: MutableList<Subscription> = ArrayList()
        // Ids already placed in the extra rows.
        val addedSubscriptionIds: MutableList<String> = ArrayList()

        // A missing membership or subscription list gives an empty loop, which ends in the
        // no-subscription layout further down.
        val subscriptions = user.membership?.subscriptions ?: emptyList()
        // setup active subscription/membership
        for (subscription in subscriptions) {
            // Skips ids already listed as extra rows. The next check skips repeats of the current
            // header id, which only enters addedSubscriptionIds once another subscription replaces
            // the header.
            if (addedSubscriptionIds.contains(subscription.payedContentId)) {
                continue
            }

            // do not add duplicates
            if (subscription.payedContentId != activeSubscription?.payedContentId) {
                // select current active subscription
                val foundCurrentProPlus = user.membership?.let { membership -> MembershipUtils.isProPlus(membership) } == true && subscription.payedContentId == MembershipLevel.PRO_PLUS.contentId()
                // A subscription qualifies for the header only when the membership reports that
                // level and the subscription's id is that level's content id; every other
                // subscription becomes an extra row.
                val foundCurrentPro = user.membership?.isProUser == true && subscription.payedContentId == MembershipLevel.PRO.contentId()
                val foundCurrentSubscription = foundCurrentProPlus || foundCurrentPro

                // Only ACTIVE or CANCELLED qualifying subscriptions can take the header, so a
                // TERMINATED Pro subscription is listed as an extra row instead.
                if (foundCurrentSubscription && (subscription.status == Subscription.Status.ACTIVE || subscription.status == Subscription.Status.CANCELLED)) {
                    // the subscription with the highest content id becomes the header subscription
                    val headerSubscription = activeSubscription
                    // payedContentId values are compared as strings. If the newcomer's id is not
                    // greater than the header's, it becomes an extra row; otherwise the previous
                    // header, if any, moves to the extra rows.
                    if (headerSubscription != null && subscription.payedContentId <= headerSubscription.payedContentId) {
                        additionalSubscriptions.add(subscription)
                        addedSubscriptionIds.add(subscription.payedContentId)
                    } else {
                        headerSubscription?.let {
                            additionalSubscriptions.add(it)
                            addedSubscriptionIds.add(it.payedContentId)
                        }
                        // Example: with both Pro and Pro Plus flags set and the list [Pro active,
                        // Pro active, Pro Plus active], Pro becomes the header and its repeat is
                        // skipped. If the Pro Plus id compares greater, Pro Plus takes the header
                        // and Pro becomes an extra row.
                        activeSubscription = subscription
                    }
                } else {
                    additionalSubscriptions.add(subscription)
                    addedSubscriptionIds.add(subscription.payedContentId)
                }
            }
        }

        // customer has an active membership
        if (activeSubscription != null) {
            // Only the Pro and Pro Plus ids can reach the header. A Pro header offers the upgrade
            // to Pro Plus, while a Pro Plus header hides the upgrade button.
            if (MembershipLevel.PRO.contentId() == activeSubscription.payedContentId) {
                badge.setImageResource(com.zendelix.aniidrumetiei.R.drawable.ic_pro200)
                upgradeButton.setText(R.string.payments_upgradeProPlus)
                appHeader.text = FormattedText.from(requireContext(), R.string.payment_membership_status)
                    .withLabel(R.string.yourSubscription)
                    .withTitle(R.string.landingpage_pro_box2_title)
                    .format()
            } else {
                badge.setImageResource(com.zendelix.aniidrumetiei.R.drawable.ic_proplus200)
                upgradeButton.visibility = View.GONE
                appHeader.text = FormattedText.from(requireContext(), R.string.payment_membership_status)
                    .withLabel(R.string.yourSubscription)
                    .withTitle(R.string.landingpage_pro_box3_title)
                    .format()
            }
            // Without a membership title, the formatted header is replaced by the plain label.
            if (user.membership?.title == null) {
                appHeader.text = resources.getString(R.string.yourSubscription)
            }
            // The header's cancel button acts according to the header subscription's store; it is
            // hidden for a CANCELLED header, leaving only the badge and title.
            bindSubscriptionButton(cancelButton, activeSubscription)
            appSubheader.visibility = View.GONE
            if (activeSubscription.status === Subscription.Status.CANCELLED) {
                cancelButton.visibility = View.GONE
            }
        }

        // setup additional subscriptions
        for (subscription in additionalSubscriptions) {
            // setup views of current subscription
            val root = layoutInflater.inflate(com.zendelix.aniidrumetiei.R.layout.view_membership_abo, additional, false)
            // Inflated with attachToRoot false and then added, so the row gets its layout
            // parameters from this container.
            additional.addView(root)
            val orderDate = root.findViewById<TextView>(com.zendelix.aniidrumetiei.R.id.abo_date)
            val orderNumber = root.findViewById<TextView>(com.zendelix.aniidrumetiei.R.id.abo_order)
            val subscriptionTitle = root.findViewById<TextView>(com.zendelix.aniidrumetiei.R.id.abo_subscription)
            val status = root.findViewById<TextView>(com.zendelix.aniidrumetiei.R.id.abo_state)
            val price = root.findViewById<TextView>(com.zendelix.aniidrumetiei.R.id.abo_price)
            val gateway = root.findViewById<TextView>(com.zendelix.aniidrumetiei.R.id.abo_bought_in)

            // set text to current subscription view
            val date = simpleDateFormat.parse(subscription.paymentDate)
            // paymentDate is read with the pattern above, where T and Z are literal characters,
            // and is shown in the locale's medium date style.
            date?.let { orderDate.text = dateFormat.format(it) }
            orderNumber.text = subscription.orderId
            subscriptionTitle.text = subscription.payedContentTitle
            val cancelButton = root.findViewById<StandardButton>(com.zendelix.aniidrumetiei.R.id.abo_cancel)

            // Only ACTIVE rows get a working cancel button. Ended states hide it, and unrecognised
            // states are also logged and labelled unknown.
            when (subscription.status) {
                Subscription.Status.ACTIVE -> {
                    status.setText(R.string.active)
                    bindSubscriptionButton(cancelButton, subscription)
                }

                Subscription.Status.CANCELLED, Subscription.Status.TERMINATED -> {
                    status.setText(R.string.teamActivity_canceled)
                    cancelButton.visibility = View.GONE
                }

                else -> {
                    status.setText(com.zendelix.skyline.R.string.unknown)
                    Logger.log(MembershipFragment::class.java.name, "Invalid subscription state!")
                    cancelButton.visibility = View.GONE
                }
            }

            // A missing price info or price text shows the hyphen placeholder.
            price.text = subscription.priceInfo?.priceText ?: resources.getString(R.string.no_value_hyphen)
            // also returns the non-empty name, so run executes only when the display name is null
            // or empty, which shows unknown.
            subscription.buyPlaceDisplayName?.takeIf { it.isNotEmpty() }?.also {
                gateway.text = subscription.buyPlaceDisplayName
            } ?: run {
                gateway.text = resources.getString(com.zendelix.skyline.R.string.unknown)
            }
        }

        // No qualifying header subscription was found, so the header describes the membership in
        // general.
        if (activeSubscription == null) {
            // default membership settings
            badge.visibility = View.GONE
            cancelButton.visibility = View.GONE
            appSubheader.visibility = View.VISIBLE
            // A null businessLevel counts as 0; any non-zero level shows the business info text
            // and hides the upgrade button.
            if ((user.membership?.businessLevel ?: 0) != 0) {
                appSubheader.setText(R.string.payments_cmsPro_info)
                upgradeButton.visibility = View.GONE
            } else {
                appSubheader.setText(R.string.teaser_pro_title)
                // The Pro upgrade is offered only when the membership is not flagged as a Pro
                // user. For example, a Pro user whose Pro subscription is TERMINATED sees no
                // upgrade button here.
                upgradeButton.visibility = if (user.membership?.isProUser == true) View.GONE else View.VISIBLE
                upgradeButton.text = resources.getString(R.string.button_upgrade_pro)
            }

            if (user.membership?.title != null) {
                appHeader.text = FormattedText.from(requireContext(), R.string.payment_membership_status)
                    .withLabel(R.string.yourMembership)
                    .withTitle(user.membership.title)
                    .format()
            } else {
                appHeader.text = resources.getString(R.string.yourMembership)
            }
        }

        // Hides the container when no extra rows were built.
        if (additionalSubscriptions.isEmpty()) {
            additional.visibility = View.GONE
        }

        // Applied last and regardless of visibility, so a visible upgrade button is disabled
        // whenever purchases are not available.
        upgradeButton.isEnabled = OfflineCapability.isPurchaseAvailable(requireContext())
    }

    /**
     * Opens the store's subscription management page through any app that handles the web link.
     */
    fun openPlayStoreSubscriptions(view: View?) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")
            )
        )
    }

    /**
     * Informational only: the dialog names buyPlace in the cancellation text and offers just an OK
     * button, so nothing is cancelled here.
     */
    fun showCancelInAppDialog(subscription: Subscription, view: View?) {
        val dialog = ChoiceDialogFragment.builder()
            .message(
                FormattedText.from(requireContext(), R.string.alert_quit_sub_text)
                    .withPlace(subscription.buyPlace)
                    .format()
            )
            .positiveButton(getString(R.string.ok))
            .build()
        this.showDialog(dialog, ChoiceDialogFragment::class.java.name)
    }

    /**
     * Same dialog with the web cancellation text, naming buyPlaceDisplayName instead of buyPlace.
     */
    fun showCancelWebDialog(subscription: Subscription, view: View?) {
        val dialog = ChoiceDialogFragment.builder()
            .message(
                FormattedText.from(requireContext(), R.string.alert_quit_sub_text_web)
                    .withPlace(subscription.buyPlaceDisplayName)
                    .format()
            )
            .positiveButton(getString(R.string.ok))
            .build()
        this.showDialog(dialog, ChoiceDialogFragment::class.java.name)
    }

    /**
     * Reports the upgrade click for the settings screen before navigating to the pro landing page.
     */
    fun onUpgradeClick(view: View?) {
        LowMemoryHandler.onUpgradeClicked(LowMemoryHandler.Screen.SETTINGS)
        Navigator.openProLanding(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in the field so onViewCreated can pass it to updateMembershipView.
        binding = LayoutBinding.inflate(com.zendelix.aniidrumetiei.R.layout.fragment_membership_module, inflater, container)
        val toolbar = binding?.findView(com.zendelix.aniidrumetiei.R.id.toolbar) as Toolbar?
        setupToolbar(toolbar)
        loadingStateView = binding?.findView(com.zendelix.aniidrumetiei.R.id.loading_state) as LoadingStateView?
        val view = binding?.root
        setRootView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding there is nothing to fill, so the user is not observed.
        val binding = binding ?: return
        val currentUser = CurrentUserStore.get(requireContext())
        // Every user value delivered, including later changes, rebuilds the section through
        // updateMembershipView.
        currentUser.observe(lifecycleOwner()) { user: User? ->
            updateMembershipView(binding, user)
        }
    }

    /**
     * Chooses the click action by store. Google Play opens the store's subscription page, Apple
     * Store shows the in-app dialog, and BrainTree, voucher, unknown or missing platforms show the
     * web dialog. Any other platform value leaves the button's existing listener in place.
     */
    private fun bindSubscriptionButton(button: StandardButton, subscription: Subscription) =
        when (subscription.platform) {
            Subscription.Platform.GOOGLE_PLAY_BILLING -> button.setOnClickListener { view: View? ->
                openPlayStoreSubscriptions(view)
            }

            Subscription.Platform.APPLE_STORE -> button.setOnClickListener { view: View? ->
                showCancelInAppDialog(subscription, view)
            }

            Subscription.Platform.BRAIN_TREE,
            Subscription.Platform.VOUCHER,
            Subscription.Platform.UNKNOWN,
            null -> button.setOnClickListener { view: View? ->
                showCancelWebDialog(subscription, view)
            }


            else -> {}
        }

    companion object {
        @JvmStatic
        fun newInstance(): MembershipFragment {
            val fragment = MembershipFragment()
            val args = Bundle()
            // Stores the title string resource id under module_title_id in the fragment arguments.
            args.putInt("module_title_id", R.string.yourMembership)
            fragment.arguments = args
            return fragment
        }
    }
}
