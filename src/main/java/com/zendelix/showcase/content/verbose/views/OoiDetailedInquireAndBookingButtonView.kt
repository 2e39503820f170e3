/*
 * Sets up inquiry and booking buttons on the detail page of points of interest, gastronomy,
 * lodging, huts and facilities, and stays hidden for every other content type. bind hands the view
 * to detailed.apply as an OoiDetailedAction; the five matching handle overloads call
 * updateBookingButtons, while the rest are empty. updateBookingButtons runs three steps in a fixed
 * order: it wires the inquire button if that action is available, lets the companion's
 * bindBookingButton set up the booking button, then relabels the inquire button by type, so later
 * steps overwrite what earlier ones set. Taps only forward OPEN_INQUIRE or OPEN_BOOKING to the
 * listener stored by setListener.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.actions.DescriptionListener
import app.actions.OoiAction
import app.actions.OoiListHelper

import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.HutInfo
import com.zendelix.sdk.objects.ooi.snippet.OoiType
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
import com.zendelix.showcase.framework.views.ButtonWithCenteredIcon

import binders.OoiDescriptionBinder

import formatting.OoiFormatter

class OoiDetailedInquireAndBookingButtonView : ConstraintLayout, OoiDescriptionBinder,
    OoiDetailedAction {

    /**
     * Each child view reference is nullable and filled in initView, so every later use goes
     * through a safe call and an id absent from the layout is skipped rather than crashing.
     */
    private var inquireButton: ButtonWithCenteredIcon? = null
    private var bookingButtonContainer: LinearLayout? = null
    private var bookingButton: ButtonWithCenteredIcon? = null

    private var divider: DividerView? = null
    private var bookingButtonText: TextView? = null

    /**
     * Read when a button is tapped, not when it is bound, so setting it after bind still takes
     * effect; while it is null, taps do nothing.
     */
    private var listener: DescriptionListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.ooi_details_module_inquire_and_booking_button, this)

        inquireButton = findViewById(R.id.ooi_detailed_inquire_btn)
        divider = findViewById(R.id.divider)
        bookingButtonContainer = findViewById(R.id.booking_button_container)
        bookingButton = findViewById(R.id.ooi_detailed_booking_btn)
        bookingButtonText = findViewById(R.id.ooi_detailed_booking_btn_text)

        // Hidden by default; only bindInquireButton or an available booking makes it visible.
        visibility = View.GONE
    }

    override fun setListener(listener: DescriptionListener) {
        this.listener = listener
    }

    override fun bind(
        oa: OAX,
        glideRequests: GlideRequests,
        formatter: OoiFormatter,
        detailed: OoiDetailed
    ) {
        detailed.apply(this)
    }

    override fun handle(poi: Poi) = updateBookingButtons(poi)

    override fun handle(gastronomy: Gastronomy) = updateBookingButtons(gastronomy)

    override fun handle(lodging: Lodging) = updateBookingButtons(lodging)

    /**
     * The hut override runs after updateBookingButtons, so its visibility settings win. For a hut
     * whose hutInfo contains IS_OFFICIAL_AV_MOUNTAIN_HUT, the inquire button is hidden and the
     * booking button shown, whatever the earlier steps chose; a null hutInfo becomes an empty
     * collection and matches nothing.
     */
    override fun handle(hut: Hut) {
        updateBookingButtons(hut)

        if (hut.hutInfo.orEmpty().contains(HutInfo.IS_OFFICIAL_AV_MOUNTAIN_HUT)) {
            inquireButton?.visibility = View.GONE
            bookingButton?.visibility = View.VISIBLE
        }
    }

    override fun handle(facility: Facility) = updateBookingButtons(facility)

    override fun handle(accessibilityReport: AccessibilityReport) {}

    override fun handle(avalancheReport: AvalancheReport?) {}

    override fun handle(basket: Basket) {}

    override fun handle(challenge: Challenge) {}

    override fun handle(comment: Comment) {}

    override fun handle(condition: Condition) {}

    override fun handle(customPage: CustomPage) {}

    override fun handle(document: Document) {}

    override fun handle(event: Event) {}

    override fun handle(guide: Guide) {}

    override fun handle(image: Image) {}

    override fun handle(knowledgePage: KnowledgePage) {}

    override fun handle(landingPage: LandingPage) {}

    override fun handle(literature: Literature) {}

    override fun handle(offer: Offer) {}

    override fun handle(organization: Organization) {}

    override fun handle(region: Region) {}

    override fun handle(skiResort: SkiResort) {}

    override fun handle(socialGroup: SocialGroup) {}

    override fun handle(story: Story) {}

    override fun handle(task: Task) {}

    override fun handle(teamActivity: TeamActivity) {}

    override fun handle(tour: Tour) {}

    override fun handle(track: Track) {}

    override fun handle(user: User) {}

    override fun handle(webcam: Webcam) {}

    /**
     * The local functions below capture detailed and listener from this call, so each bind builds
     * handlers for the content object being bound now.
     */
    private fun updateBookingButtons(detailed: OoiDetailed) {

        // Both inquire handlers send the same OPEN_INQUIRE action.
        fun onInquireClick(view: View) {
            listener?.onAction(OoiAction.OPEN_INQUIRE)
        }

        fun onBookingClick(view: View) {
            listener?.onAction(OoiAction.OPEN_BOOKING)
        }

        fun onInquireFallbackClick(view: View) {
            listener?.onAction(OoiAction.OPEN_INQUIRE)
        }

        // When the inquire action is unavailable nothing is changed, so the button and this view
        // keep whatever visibility they already had.
        fun bindInquireButton() {

            if (OoiAction.OPEN_INQUIRE.isAvailableFor(context, detailed)) {
                inquireButton?.setOnClickListener {
                    onInquireClick(it)
                }
                visibility = View.VISIBLE
                divider?.visibility = View.VISIBLE
            }
        }

        // This context parameter shadows the view's own context property; the call below passes
        // that same context.
        fun bindFallbackInquireButton(context: Context) {
            var nameResource: Int? = null

            // The label depends on type. POI gets the message text, LODGING and non-official huts
            // get the booking-request text, and GASTRONOMY gets the reservation-request text. An
            // official mountain hut gets the place-to-sleep text, plus a visible booking subtext
            // and a blue booking background. Any other type leaves nameResource null and keeps the
            // label from the layout.
            when (detailed.type) {
                OoiType.POI -> nameResource = com.zendelix.navigation.R.string.message
                OoiType.HUT -> {
                    val hut = detailed as? Hut

                    if (hut?.hutInfo.orEmpty().contains(HutInfo.IS_OFFICIAL_AV_MOUNTAIN_HUT)) {
                        nameResource = com.zendelix.navigation.R.string.classified_poi_book_place_to_sleep

                        bookingButtonText?.visibility = View.VISIBLE
                        bookingButton?.setBackgroundColor(context.getColor(R.color.oa_icon_font_icon_blue))
                    } else {
                        nameResource = com.zendelix.navigation.R.string.booking_request
                    }
                }
                OoiType.LODGING -> {
                    nameResource = com.zendelix.navigation.R.string.booking_request
                    // Lodging forces the inquire button visible even if bindInquireButton found
                    // the action unavailable.
                    inquireButton?.visibility = View.VISIBLE
                }
                OoiType.GASTRONOMY -> nameResource = com.zendelix.navigation.R.string.reservation_request

                else -> {}
            }

            nameResource?.let {
                inquireButton?.text =
                    context.resources.getString(it)
            }

            // Because it is installed unconditionally, this replaces any handler bindInquireButton
            // set, so after a bind the inquire button always sends OPEN_INQUIRE.
            inquireButton?.setOnClickListener {
                onInquireFallbackClick(it)
            }
        }

        // Order matters: bindBookingButton hides the booking subtext, and the fallback step
        // afterwards shows it again for official huts, so swapping those two calls would leave it
        // hidden.
        bindInquireButton()
        val bookingAvailable = bindBookingButton(context, detailed, bookingButton, bookingButtonText) {
            onBookingClick(it)
        }
        bindFallbackInquireButton(context)

        // Visibility is only ever raised here. If neither inquiry nor booking is available, the
        // view keeps its previous visibility, which after inflation is hidden.
        if (bookingAvailable) {
            divider?.visibility = View.VISIBLE
            visibility = View.VISIBLE
            bookingButton?.visibility = View.VISIBLE
            bookingButtonContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Kept in the companion so other code can bind a booking button and its subtext without an
     * instance of this view.
     */
    companion object {
        // Returns true if booking is available and the booking button was set up
        fun bindBookingButton(
            context: Context,
            detailed: OoiDetailed,
            button: ButtonWithCenteredIcon?,
            subText: TextView?,
            clickListener: View.OnClickListener?
        ): Boolean {

            if (OoiAction.OPEN_BOOKING.isAvailableFor(context, detailed)) {
                // The non-null assertion means getBookingPair must return a pair whenever
                // OPEN_BOOKING is available; a null would throw NullPointerException here. Inside
                // with, second refers to the pair's second element.
                with(OoiListHelper.getBookingPair(detailed)!!) {
                    button?.setOnClickListener(clickListener)
                    // A null or empty second element falls back to the webpage string; any
                    // non-empty value is shown as the label unchanged.
                    button?.text = if (second.isNullOrEmpty()) {
                        context.resources.getString(com.zendelix.navigation.R.string.webpage)
                    } else {
                        second
                    }
                    button?.visibility = View.VISIBLE
                    // The subtext is hidden on every successful bind; a caller that wants it shown
                    // must set it afterwards, as the hut branch of the fallback step does.
                    subText?.visibility = View.GONE
                }

                return true
            }
            return false
        }
    }
}
