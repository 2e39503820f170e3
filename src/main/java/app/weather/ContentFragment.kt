/*
 * Builds the community page once per view. It adds the log in and register entries, then walks
 * SECTIONS, adding a heading for each section that has a scroll action and a tappable row for
 * every action. Every text is looked up in the community_entries string array by the action's
 * ordinal. The current-user store is observed for the view's lifetime, and each user value
 * switches between the signed-out entries and the signed-in header, sections and log out.
 * scrollToSection finds the headings recorded in sectionViews, and log out clears the current user
 * and refreshes the store.
 */
package app.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.util.Pair
import app.data.CurrentUserStore
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.OAGlide
import com.zendelix.sdk.OAImage
import com.zendelix.sdk.api.server.StandInServer
import com.zendelix.sdk.objects.ooi.verbose.User
import com.zendelix.showcase.framework.PageFragment
import navigation.MainMenuAction
import navigation.MainMenuAction.*

/**
 * The "community" page. Signed out it offers log in and registration; signed in it shows the user's name and
 * picture, one entry per [MainMenuAction] in its sections (lists, media, groups, contributions), and log out.
 */
class ContentFragment : PageFragment() {

    /** The entries' titles, in MainMenuAction's order. */
    private lateinit var titles: Array<String>

    /** The section titles by the action that scrolls to them. */
    private val sectionViews = HashMap<MainMenuAction, View>()

    companion object {

        /** The sections: the action that scrolls to one (none for the first) and its entries. */
        private val SECTIONS = listOf(
            null to listOf(
                OPEN_PROFILE, OPEN_MEMBERSHIP_PAGE, OPEN_PRO_LANDING, OPEN_DOWNLOADS, OPEN_FAVORITE_REGIONS,
                OPEN_TOUR_PLANNER, SHOW_NAVIGATION_KNOWLEDGE_PAGES,
                SCROLL_TO_BASKETS, SCROLL_TO_MEDIA, SCROLL_TO_GROUPS, SCROLL_TO_CONTRIBUTIONS,
            ),
            SCROLL_TO_BASKETS to listOf(CREATE_BASKET, OPEN_BASKETS),
            SCROLL_TO_MEDIA to listOf(OPEN_IMAGES, OPEN_TRACKS, OPEN_ROUTES, OPEN_PLANS),
            SCROLL_TO_GROUPS to listOf(
                OPEN_USER_GROUPS, OPEN_SOCIAL_GROUPS, OPEN_TEAM_ACTIVITIES, OPEN_CHALLENGES, OPEN_COMPLETED_CHALLENGES,
            ),
            SCROLL_TO_CONTRIBUTIONS to listOf(OPEN_COMMENTS, OPEN_POIS, OPEN_CONDITIONS, OPEN_FACILITY_LOCATIONS, OPEN_PURCHASES),
        )

        @JvmStatic
        fun newInstance(): ContentFragment = ContentFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_content, container, false)
        // Titles are indexed by MainMenuAction.ordinal, so the array must hold one entry per
        // action in the enum's declaration order; a shorter array throws on the first missing
        // index.
        titles = resources.getStringArray(R.array.community_entries)
        addEntry(view.findViewById(R.id.content_log_in), OPEN_LOGIN)
        addEntry(view.findViewById(R.id.content_register), OPEN_REGISTER)
        view.findViewById<View>(R.id.content_log_out).setOnClickListener { logOut() }
        val sections = view.findViewById<LinearLayout>(R.id.content_sections)
        for ((section, actions) in SECTIONS) {
            if (section != null) {
                // Each heading is stored under its scroll action so scrollToSection can find it;
                // the first section has no action and therefore no heading.
                sectionViews[section] = TextView(requireContext(), null, 0, R.style.ContentSection).apply {
                    text = titles[section.ordinal]
                    sections.addView(this)
                }
            }
            for (action in actions) {
                addEntry(TextView(requireContext(), null, 0, R.style.ContentEntry).also { sections.addView(it) }, action)
            }
        }
        return view
    }

    private fun addEntry(entry: TextView, action: MainMenuAction) {
        entry.text = titles[action.ordinal]
        // The action's name serves both as the transition name and as the shared-element name
        // handed to navigate, so the two always match.
        entry.transitionName = action.name
        entry.setOnClickListener {
            // The user is read from the store at tap time, so navigation sees the sign-in state
            // current at that moment.
            action.navigate(this, CurrentUserStore.get(requireContext()).value, listOf(Pair.create(entry, action.name)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ends the updates when the view is destroyed, so
        // showUser only touches a live view.
        CurrentUserStore.get(requireContext()).observe(viewLifecycleOwner) { user -> showUser(view, user) }
    }

    private fun showUser(view: View, user: User?) {
        val signedIn = if (user != null) View.VISIBLE else View.GONE
        val signedOut = if (user != null) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.content_header).visibility = signedIn
        view.findViewById<TextView>(R.id.content_user_name).text = user?.title
        val image = view.findViewById<ImageView>(R.id.content_user_image)
        val picture = user?.primaryImage
        if (picture == null) {
            image.setImageResource(R.drawable.community_placeholder)
        } else {
            OAGlide.with(requireContext()).load(OAImage.builder(picture.id).build())
                .placeholder(R.drawable.community_placeholder).into(image)
        }
        view.findViewById<View>(R.id.content_sections).visibility = signedIn
        view.findViewById<View>(R.id.content_log_out).visibility = signedIn
        view.findViewById<View>(R.id.content_log_in).visibility = signedOut
        view.findViewById<View>(R.id.content_register).visibility = signedOut
    }

    /** Where a registration from this page started. */
    fun registrationSource() = "community"

    /** Scrolls to the section of the SCROLL_TO_* action. */
    fun scrollToSection(action: MainMenuAction) {
        // Only actions that head a section are keys; any other action, or a call before the view
        // is built, does nothing. The offset adds the sections container's top to the heading's
        // top inside it: with the container at 300 px and the heading at 850 px, the page scrolls
        // to 1150.
        val section = sectionViews[action] ?: return
        (view as? ScrollView)?.scrollTo(0, (section.parent as View).top + section.top)
    }

    private fun logOut() {
        // The application context is used for the server and the store; the refresh comes after
        // the current user id is cleared, so the store rereads the cleared id.
        val context = requireContext().applicationContext
        StandInServer.get(context).setCurrentUserId(null)
        CurrentUserStore.refresh(context)
    }
}
