/*
 * Shows a contact preview for points of interest, gastronomy, lodging and huts, and hides itself
 * for every other detailed object type. bind clears the right-hand column and passes this view as
 * the OoiDetailedAction to the object's apply, so the handle overload for its type runs. The four
 * showing handlers run the same three steps in order. showContact appends address, phone and
 * optional extra rows, loadLogo fills or hides the logo, and addRatingRow appends a clickable
 * rating row last, so it sits below the contact rows. Clicks on that row reach the listener set
 * through setListener.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.DescriptionListener
import app.actions.OoiAction
import binders.OoiDescriptionBinder
import compat.ColorResolver
import com.bumptech.glide.Priority
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAGlide
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.HutInfo
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet
import com.zendelix.sdk.objects.ooi.verbose.AccessibilityReport
import com.zendelix.sdk.objects.ooi.verbose.AvalancheReport
import com.zendelix.sdk.objects.ooi.verbose.Basket
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.Comment
import com.zendelix.sdk.objects.ooi.verbose.Condition
import com.zendelix.sdk.objects.ooi.verbose.CustomPage
import com.zendelix.sdk.objects.ooi.verbose.Document
import com.zendelix.sdk.objects.ooi.verbose.Event
import com.zendelix.sdk.objects.ooi.verbose.Facility
import com.zendelix.sdk.objects.ooi.verbose.Gastronomy
import com.zendelix.sdk.objects.ooi.verbose.Guide
import com.zendelix.sdk.objects.ooi.verbose.Hut
import com.zendelix.sdk.objects.ooi.verbose.Image
import com.zendelix.sdk.objects.ooi.verbose.KnowledgePage
import com.zendelix.sdk.objects.ooi.verbose.LandingPage
import com.zendelix.sdk.objects.ooi.verbose.Literature
import com.zendelix.sdk.objects.ooi.verbose.Lodging
import com.zendelix.sdk.objects.ooi.verbose.Offer
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailedAction
import com.zendelix.sdk.objects.ooi.verbose.Organization
import com.zendelix.sdk.objects.ooi.verbose.Poi
import com.zendelix.sdk.objects.ooi.verbose.Region
import com.zendelix.sdk.objects.ooi.verbose.SkiResort
import com.zendelix.sdk.objects.ooi.verbose.SocialGroup
import com.zendelix.sdk.objects.ooi.verbose.Story
import com.zendelix.sdk.objects.ooi.verbose.Task
import com.zendelix.sdk.objects.ooi.verbose.TeamActivity
import com.zendelix.sdk.objects.ooi.verbose.Tour
import com.zendelix.sdk.objects.ooi.verbose.Track
import com.zendelix.sdk.objects.ooi.verbose.User
import com.zendelix.sdk.objects.ooi.verbose.Webcam
import com.zendelix.showcase.framework.views.RatingView
import formatting.OoiFormatter
import formatting.FormattedText
import app.checks.OoiDetailedChecks
import viewutils.addChildView

/**
 * CUSTOM VIEW
 * This class extends the verbose OOI details view functionalities.
 */
class PoiContactPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), OoiDetailedAction, OoiDescriptionBinder {

    /**
     * Both are looked up in inflateLayout during init and every use goes through a safe call; the
     * logo sits on the left, while rightContainer collects the text and rating rows.
     */
    private var logoView: ImageView? = null
    private var rightContainer: LinearLayout? = null

    /** Glide requests loader passed on bind. */
    private var glideRequests: GlideRequests? = null

    /** View listener which is notified when a view item is clicked. */
    private var listener: DescriptionListener? = null

    /**
     * Inflating here sets logoView and rightContainer before bind or any handler reads them.
     */
    init {
        inflateLayout(context, attrs)
    }

    /**
     * Appends one row at full width and content height and makes the container visible. A null
     * view, which createTextView returns for a null string, adds nothing, so absent contact fields
     * leave no gap.
     */
    private fun addToContainer(textView: View?) {
        if (textView == null) {
            return
        }
        rightContainer?.visibility = View.VISIBLE
        addChildView(
            rightContainer,
            textView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Fills the right column from the contact that OoiDetailedChecks.getContact finds; without a
     * contact nothing is added and the visibility stays as the caller set it. Rows come in a fixed
     * order: street, zip and town, formatted street line plus country, then phone. Only when
     * overrideIsPhoneVisible is true do cell phone, email, homepage and landlord name follow.
     */
    private fun showContact(pOoi: OoiDetailed?, overrideIsPhoneVisible: Boolean = false) {
        if (pOoi == null) {
            return
        }
        OoiDetailedChecks.getContact(pOoi)?.let { contact ->
            visibility = View.VISIBLE

            //add addresses to right container
            val streetAddress = contact.address?.streetAddress
            // A null street address adds no row.
            addToContainer(
                createTextView(
                    streetAddress
                )
            )
            // Zip and town are joined with one space, and the space is dropped when the zip is
            // blank: zip "A1" with town "B" gives "A1 B", no zip with town "B" gives "B", and no
            // town leaves just the zip. cityAddress is never null, so this row is added even when
            // it is empty.
            var cityAddress: String = contact.address?.zipcode.orEmpty()
            contact.address?.town?.let {
                cityAddress = if (cityAddress.isBlank()) it else "$cityAddress $it"
            }
            addToContainer(createTextView(cityAddress))

            // formatStreetLine is tried first, and formatStreetFallback is used only when it
            // returns null. With no address both are skipped and the value is null.
            val formattedStreet: String? = contact.address?.let { address ->
                OoiDetailedChecks.formatStreetLine(address)
            } ?: contact.address?.let { address ->
                OoiDetailedChecks.formatStreetFallback(address)
            }

            // orEmpty turns a null line or country into an empty string before they are joined, so
            // this row is added even when both are missing.
            addToContainer(
                createTextView(
                    formattedStreet.orEmpty() +
                        contact.address?.country.orEmpty()
                )
            )

            // The phone row needs either the check on the object or the override; a null phone
            // still adds nothing.
            if (OoiDetailedChecks.isPhoneVisible(pOoi) || overrideIsPhoneVisible) {
                addToContainer(createTextView(contact.phone, Linkify.PHONE_NUMBERS))
            }

            // Only handle(hut) passes true, and only for official mountain huts, so these extra
            // rows appear nowhere else; the as? cast skips the landlord row for any non-Hut.
            if (overrideIsPhoneVisible) {
                addToContainer(createTextView(contact.cellPhone, Linkify.PHONE_NUMBERS))
                addToContainer(createTextView(contact.email, Linkify.EMAIL_ADDRESSES))
                addToContainer(createTextView(contact.homepage, Linkify.WEB_URLS))
                (pOoi as? Hut)?.landlordInfo?.run {
                    addToContainer(createTextView(name))
                }
            }
        }
    }

    /**
     * Builds one start-aligned text row in the default text size from R.dimen.text_default,
     * applied as pixels because getDimensionPixelSize has already converted it. With a pLinkMask,
     * Linkify turns matching phone numbers, email addresses or web URLs into links; with null, no
     * links are added. Only a null text returns null, so an empty string still gives a view.
     */
    private fun createTextView(pText: String?, @Linkify.LinkifyMask pLinkMask: Int? = null): View? {
        if (pText == null) {
            return null
        }
        val textView = TextView(context).apply {
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            gravity = Gravity.START
            text = pText
            // Adds 2 extra pixels between lines and keeps the normal line-height multiplier of 1.
            setLineSpacing(2f, 1f)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_default).toFloat()
            )
        }
        pLinkMask?.run {
            Linkify.addLinks(textView, pLinkMask)
        }
        return textView
    }

    /**
     * True only when community info exists and at least one rating was counted, so an object with
     * zero ratings gets no rating row.
     */
    private fun hasRatings(pSnippet: OoiSnippet): Boolean {
        return pSnippet.communityInfo != null && pSnippet.communityInfo.ratingCount > 0
    }

    private fun inflateLayout(pContext: Context, pAttrs: AttributeSet?) {
        inflate(pContext, R.layout.view_poi_contact_preview, this)

        logoView = findViewById(R.id.poi_contact_logo)
        rightContainer = findViewById(R.id.poi_contact_container_right)
    }

    /**
     * A missing object, or no logo from OoiDetailedChecks.getLogo, hides only the logo view and
     * leaves the view's own visibility alone. Otherwise the logo is loaded by its image id at high
     * priority, with R.drawable.images_empty shown until it arrives.
     */
    private fun loadLogo(pDetailed: OoiDetailed?) {
        val logoImage = pDetailed?.let { OoiDetailedChecks.getLogo(it) }
        if (logoImage == null) {
            logoView?.visibility = View.GONE
            return
        }

        //add logo in the left view
        visibility = View.VISIBLE
        logoView?.apply {
            visibility = View.VISIBLE
            OAGlide.with(this@PoiContactPreviewView.context)
                .load("https://img.cdn.example/img2/${logoImage.id}")
                .priority(Priority.HIGH)
                .placeholder(R.drawable.images_empty) // before loading
                .into(this)
        }
    }

    /**
     * Builds a row of a RatingView and a link-colored count text and appends it to rightContainer
     * after the contact rows. For a rating count of 3, the text is the rating_quantity plural for
     * 3.
     */
    private fun addRatingRow(pDetailed: OoiDetailed?) {
        if (pDetailed == null) {
            return
        }

        //show rating
        if (hasRatings(pDetailed)) {
            // A plain LinearLayout is horizontal by default, so the stars and the count sit side
            // by side.
            val linearLayout = LinearLayout(context)
            val ratingView = RatingView(context)
            ratingView.rating = pDetailed.communityInfo?.rating ?: 0.0
            linearLayout.addView(ratingView)
            val ratingCountText = TextView(context)
            ratingCountText.text = FormattedText.plural(
                context,
                com.zendelix.navigation.R.plurals.rating_quantity,
                pDetailed.communityInfo.ratingCount
            ).format()
            // One line keeps the count beside the stars instead of wrapping under them.
            ratingCountText.maxLines = 1
            ratingCountText.setTextColor(
                ColorResolver.getColor(context, com.zendelix.navigation.R.color.customer_colors__link)
            )
            ratingCountText.setLineSpacing(2f, 1f)
            ratingCountText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_default).toFloat()
            )
            linearLayout.addView(ratingCountText)
            // The whole row, stars and count together, is the click target.
            linearLayout.setOnClickListener { onRatingClicked(it) }

            //add rating below
            rightContainer?.addView(linearLayout)
        }
    }

    /**
     * Sends OPEN_REVIEWS to the listener; with no listener set, the click does nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onRatingClicked(view: View) {
        listener?.onAction(OoiAction.OPEN_REVIEWS)
    }

    /**
     * Binds the view with data.
     * @param oa the OAx instance
     * @param glideRequests glide loader
     * @param formatter description formatter util
     * @param detailed the data used to fill-in the view
     */
    override fun bind(
        oa: OAX,
        glideRequests: GlideRequests,
        formatter: OoiFormatter,
        detailed: OoiDetailed
    ) {
        this.glideRequests = glideRequests
        // Each handler only appends rows, so without this a second bind would stack the old
        // contact and rating rows under the new ones.
        rightContainer?.removeAllViews()
        // Must come after the clear, since the handler it reaches fills rightContainer again.
        detailed.apply(this)
    }

    /**
     * Sets a listener which will be triggered when one of the view item is clicked.
     * @param listener the listener
     */
    override fun setListener(listener: DescriptionListener?) {
        // A null listener is accepted and makes rating clicks no-ops.
        this.listener = listener
    }

    //region OoiDetailedAction

    override fun handle(tour: Tour) {
        // Every type except Poi, Gastronomy, Lodging and Hut hides the whole view in the same way.
        visibility = View.GONE
    }

    override fun handle(track: Track) {
        visibility = View.GONE
    }

    override fun handle(poi: Poi) {
        // Set before the three steps, so the view shows even when no contact, logo or rating is
        // found.
        visibility = View.VISIBLE

        //contacts
        showContact(poi)

        //logo
        loadLogo(poi)

        //poi ratings
        addRatingRow(poi)
    }

    override fun handle(gastronomy: Gastronomy) {
        visibility = View.VISIBLE

        //contacts
        showContact(gastronomy)

        //logo
        loadLogo(gastronomy)

        //gastronomy ratings
        addRatingRow(gastronomy)
    }

    override fun handle(webcam: Webcam) {
        visibility = View.GONE
    }

    override fun handle(region: Region) {
        visibility = View.GONE
    }

    override fun handle(avalancheReport: AvalancheReport) {
        visibility = View.GONE
    }

    override fun handle(accessibilityReport: AccessibilityReport) {
        visibility = View.GONE
    }

    override fun handle(comment: Comment) {
        visibility = View.GONE
    }

    override fun handle(condition: Condition) {
        visibility = View.GONE
    }

    override fun handle(event: Event) {
        visibility = View.GONE
    }

    override fun handle(lodging: Lodging) {
        visibility = View.VISIBLE

        //contacts
        showContact(lodging)

        //logo
        loadLogo(lodging)

        //lodging ratings
        addRatingRow(lodging)
    }

    override fun handle(offer: Offer) {
        visibility = View.GONE
    }

    override fun handle(story: Story) {
        visibility = View.GONE
    }

    override fun handle(skiResort: SkiResort) {
        visibility = View.GONE
    }

    override fun handle(literature: Literature) {
        visibility = View.GONE
    }

    override fun handle(basket: Basket) {
        visibility = View.GONE
    }

    override fun handle(hut: Hut) {
        // The official-mountain-hut flag unlocks the extra contact rows in showContact, and a null
        // hutInfo counts as not official.
        visibility = View.VISIBLE

        //contacts
        showContact(hut, hut.hutInfo?.contains(HutInfo.IS_OFFICIAL_AV_MOUNTAIN_HUT) ?: false)

        //logo
        loadLogo(hut)

        //hut ratings
        addRatingRow(hut)
    }

    override fun handle(user: User) {
        visibility = View.GONE
    }

    override fun handle(guide: Guide) {
        visibility = View.GONE
    }

    override fun handle(customPage: CustomPage) {
        visibility = View.GONE
    }

    override fun handle(landingPage: LandingPage) {
        visibility = View.GONE
    }

    override fun handle(knowledgePage: KnowledgePage) {
        visibility = View.GONE
    }

    override fun handle(organization: Organization) {
        visibility = View.GONE
    }

    override fun handle(facility: Facility) {
        visibility = View.GONE
    }

    override fun handle(task: Task) {
        visibility = View.GONE
    }

    override fun handle(image: Image) {
        visibility = View.GONE
    }

    override fun handle(document: Document) {
        visibility = View.GONE
    }

    override fun handle(challenge: Challenge) {
        visibility = View.GONE
    }

    override fun handle(socialGroup: SocialGroup) {
        visibility = View.GONE
    }

    override fun handle(teamActivity: TeamActivity) {
        visibility = View.GONE
    }

    //endregion
}
