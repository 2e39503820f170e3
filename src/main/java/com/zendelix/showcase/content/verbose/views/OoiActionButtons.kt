/*
 * Shows up to three action buttons (website, getting there, call) for a detailed object and
 * forwards each click to a listener as the matching OoiAction. bind hands the object to its apply
 * method with this view as the handler, so the matching handle overload runs. Poi, Gastronomy,
 * Lodging and Hut go through bindDetailed, and the remaining overloads hide the whole view.
 * bindDetailed hides every button, then shows only those whose action is available. It defers
 * margin fixes to the next pre-draw, because which buttons wrapped onto a new flex line is known
 * only after layout.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import app.actions.DescriptionListener
import app.actions.OoiAction

import androidx.core.view.doOnPreDraw

import binders.OoiDescriptionBinder

import app.checks.OoiDetailedChecks

import com.google.android.flexbox.FlexboxLayout
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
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

import formatting.OoiFormatter

class OoiActionButtons : LinearLayout, OoiDescriptionBinder, OoiDetailedAction {

    /**
     * The index order matters: bindDetailed uses 0 for website, 1 for getting there and 2 for
     * call, which matches the order inflateViews adds them.
     */
    val actionButtons = mutableListOf<ButtonWithCenteredIcon>()

    /**
     * Stays null if the container id is not found, and then both the wrap check and the deferred
     * margin pass do nothing.
     */
    private var flexContainer: FlexboxLayout? = null

    /**
     * Read only when a button is clicked, so setListener may be called before or after binding.
     */
    private var listener: DescriptionListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating here guarantees actionButtons holds three entries before any bind, which the
        // fixed indexes 0 to 2 in bindDetailed depend on.
        inflateViews(context)
    }

    private fun inflateViews(context: Context) {
        inflate(context, R.layout.view_ooi_action_buttons, this)

        // The container id comes from com.zendelix.skyline.R, while the buttons use this module's
        // R.
        flexContainer = findViewById(com.zendelix.skyline.R.id.container)

        actionButtons.add(findViewById<ButtonWithCenteredIcon>(R.id.ooi_action_button_1))
        actionButtons.add(findViewById<ButtonWithCenteredIcon>(R.id.ooi_action_button_2))
        actionButtons.add(findViewById<ButtonWithCenteredIcon>(R.id.ooi_action_button_3))
    }

    // a button is wrapped if its index lies beyond the first flex line
    private fun isWrappedButton(buttonIndex: Int): Boolean {
        // With no flex lines yet the answer is false, and a null first line counts as holding
        // every item. For example, if the first line holds 2 items, index 2 is wrapped and index 1
        // is not.
        return flexContainer?.flexLines?.let {
            it.size > 0 && buttonIndex >= (it[0]?.itemCount ?: Int.MAX_VALUE)
        } ?: false
    }

    private fun applyButtonMargins() {
        for (i in 0 until actionButtons.size) {
            // all wrapped buttons need margin top
            if (isWrappedButton(i)) {
                (actionButtons[i].layoutParams as? FlexboxLayout.LayoutParams)?.let {
                    // Only wrapped buttons get the top margin, so buttons sharing the first line
                    // stay flush with the top.
                    it.topMargin = context.resources.getDimensionPixelSize(
                        R.dimen.activity_vertical_margin
                    )
                    // Assigning layoutParams again is what makes the view request a new layout
                    // with the changed margin.
                    actionButtons[i].layoutParams = it
                }
            }
        }

        // first visible button must not have margin start
        val firstVisibleIndex = actionButtons.indexOfFirst { it.visibility == View.VISIBLE }
        (actionButtons.getOrNull(firstVisibleIndex)?.layoutParams as? FlexboxLayout.LayoutParams)?.let {
            // If the website action is unavailable, button 1 is the first visible one and loses
            // its start margin, so the row starts at the container edge.
            it.setMarginStart(0)
            actionButtons[firstVisibleIndex].layoutParams = it
        }
    }

    override fun bind(oa: OAX?, glideRequests: GlideRequests?, formatter: OoiFormatter?, detailed: OoiDetailed?) {
        // A null detailed does nothing, so the view keeps whatever visibility it had before.
        detailed?.apply(this)
    }

    fun bindDetailed(detailed: OoiDetailed?) {
        // When hasDetails fails, the whole view is hidden and the buttons keep their previous
        // state.
        if (!OoiDetailedChecks.hasDetails(detailed)) {
            visibility = GONE
        } else {
            visibility = VISIBLE

            // Each button is shown only when its action is available for this object.
            actionButtons.forEach { it.visibility = GONE }
            // Because all buttons were hidden just above, a view rebound to another object shows
            // no leftover button from the previous binding.
            if (OoiAction.OPEN_HOMEPAGE.isAvailableFor(context, detailed)) {
                actionButtons[0].apply {
                    visibility = VISIBLE
                    // Inside apply, this is the button, so the qualified this picks the outer
                    // view's context for the string lookup.
                    text = this@OoiActionButtons.context.getString(com.zendelix.navigation.R.string.website)
                    setIcon(R.drawable.ic_website)
                    // The listener is read when the click happens, so a null listener makes the
                    // click do nothing.
                    setOnClickListener { listener?.onAction(OoiAction.OPEN_HOMEPAGE) }
                }
            }

            if (OoiAction.OPEN_GETTING_THERE_DIALOG.isAvailableFor(context, detailed)) {
                actionButtons[1].apply {
                    visibility = VISIBLE
                    text = this@OoiActionButtons.context.getString(com.zendelix.navigation.R.string.button_title_getting_there)
                    setIcon(R.drawable.ic_plan_a_route)
                    setOnClickListener { listener?.onAction(OoiAction.OPEN_GETTING_THERE_DIALOG) }
                }
            }

            if (OoiAction.CALL_PHONE.isAvailableFor(context, detailed)) {
                actionButtons[2].apply {
                    visibility = VISIBLE
                    text = this@OoiActionButtons.context.getString(com.zendelix.navigation.R.string.button_title_call)
                    setIcon(R.drawable.ic_telephone)
                    setOnClickListener { listener?.onAction(OoiAction.CALL_PHONE) }
                }
            }

            // We have to defer the adjustment of the button margins, since not all buttons have
            // been made visible at this point in time, hence we cannot check whether we have
            // wrapped or not
            flexContainer?.doOnPreDraw {
                // doOnPreDraw runs once, just before the next draw, when flexLines already reflect
                // the buttons made visible above.
                applyButtonMargins()
            }
        }
    }

    override fun setListener(listener: DescriptionListener?) {
        // Passing null detaches the listener, and later clicks are then ignored.
        this.listener = listener
    }

    /*
     * OoiDetailedAction handler functions
     */
    override fun handle(poi: Poi) {
        // Set to VISIBLE first, but bindDetailed may hide the view again when the object has no
        // details.
        visibility = VISIBLE
        bindDetailed(poi)
    }

    override fun handle(gastronomy: Gastronomy) {
        // Handled the same way as Poi: the visibility depends on hasDetails and on which actions
        // are available.
        visibility = VISIBLE
        bindDetailed(gastronomy)
    }

    override fun handle(lodging: Lodging) {
        visibility = VISIBLE
        bindDetailed(lodging)
    }

    override fun handle(hut: Hut) {
        visibility = VISIBLE
        bindDetailed(hut)
    }

    override fun handle(region: Region) {
        // Only the view is hidden; the buttons keep the text, icons and click listeners from any
        // earlier binding.
        visibility = GONE
    }

    override fun handle(offer: Offer) {
        visibility = GONE
    }

    override fun handle(tour: Tour) {
        visibility = GONE
    }

    override fun handle(track: Track) {
        visibility = GONE
    }

    override fun handle(webcam: Webcam) {
        visibility = GONE
    }

    override fun handle(event: Event) {
        visibility = GONE
    }

    override fun handle(user: User) {
        visibility = GONE
    }

    override fun handle(guide: Guide) {
        visibility = GONE
    }

    override fun handle(customPage: CustomPage) {
        visibility = GONE
    }

    override fun handle(landingPage: LandingPage) {
        visibility = GONE
    }

    override fun handle(knowledgePage: KnowledgePage) {
        visibility = GONE
    }

    override fun handle(organization: Organization) {
        visibility = GONE
    }

    override fun handle(facility: Facility) {
        visibility = GONE
    }

    override fun handle(accessibilityReport: AccessibilityReport) {
        visibility = GONE
    }

    override fun handle(comment: Comment) {
        visibility = GONE
    }

    override fun handle(condition: Condition) {
        visibility = GONE
    }

    /**
     * Like the other hidden types, this object never reaches bindDetailed, so no availability
     * check runs.
     */
    override fun handle(skiResort: SkiResort) {
        visibility = GONE
    }

    override fun handle(story: Story) {
        visibility = GONE
    }

    override fun handle(basket: Basket) {
        visibility = GONE
    }

    override fun handle(literature: Literature) {
        visibility = GONE
    }

    override fun handle(image: Image) {
        visibility = GONE
    }

    override fun handle(document: Document) {
        visibility = GONE
    }

    override fun handle(avalancheReport: AvalancheReport) {
        visibility = GONE
    }

    override fun handle(task: Task) {
        visibility = GONE
    }

    override fun handle(challenge: Challenge) {
        visibility = GONE
    }

    override fun handle(socialGroup: SocialGroup) {
        visibility = GONE
    }

    override fun handle(teamActivity: TeamActivity) {
        // If the view is later bound to a supported type, bindDetailed restores visibility and
        // rebuilds the buttons.
        visibility = GONE
    }
}
