/*
 * Shows a tappable closure notice on a tour's detail page when the tour is closed and has at least
 * one condition report, and keeps it hidden otherwise. The view inflates its layout and hides
 * itself once, at construction. bind hands the view to detailed.apply as an OoiDetailedAction, and
 * handle(Tour) is the only overload that changes anything, so for every other content type the
 * view keeps its earlier state. A tap is forwarded as OPEN_CURRENT_INFORMATION to whatever
 * listener setListener last stored, read at tap time.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import app.actions.DescriptionListener
import app.actions.OoiAction

import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.OpenState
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

import binders.OoiDescriptionBinder

import formatting.OoiFormatter

class OoiDetailedClosureView : LinearLayout, OoiDescriptionBinder, OoiDetailedAction {

    private lateinit var closureMessage: LinearLayout

    /**
     * Null until setListener runs; the safe call in the click handler makes a tap before then do
     * nothing.
     */
    private var listener: DescriptionListener? = null

    /**
     * Only the context-plus-attributes constructor exists, which is the one Android's layout
     * inflation calls, so this view is meant to be declared in XML rather than built in code.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, which
        // is why the findViewById on the next line searches this view.
        View.inflate(context, R.layout.ooi_details_module_closure_view, this)

        closureMessage = findViewById(R.id.closure_message)
        // Starts hidden so nothing appears until a tour is handled and passes the check in
        // handle(Tour).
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

    override fun handle(tour: Tour) {
        // Both parts must hold, and a missing communityInfo counts as zero conditions. For
        // example, CLOSED with conditionCount 2 shows the notice, CLOSED with a null communityInfo
        // or a count of 0 hides it, and any other open state hides it whatever the count.
        if (tour.openState == OpenState.CLOSED && (tour.communityInfo?.conditionCount ?: 0) > 0) {
            visibility = View.VISIBLE
            setOnClickListener {
                listener?.onAction(OoiAction.OPEN_CURRENT_INFORMATION)
            }
        } else {
            visibility = View.GONE
            // Clearing the handler on the hidden path means a view rebound from a qualifying tour
            // to a non-qualifying one no longer sends the action.
            setOnClickListener(null)
        }
    }

    /**
     * These overloads leave visibility and the click handler untouched, so on a freshly inflated
     * view the notice stays hidden.
     */
    override fun handle(accessibilityReport: AccessibilityReport) {}

    /**
     * Only this overload takes a nullable argument; a null report is accepted and ignored like the
     * rest.
     */
    override fun handle(avalancheReport: AvalancheReport?) {}

    override fun handle(basket: Basket) {}

    override fun handle(challenge: Challenge) {}

    override fun handle(comment: Comment) {}

    override fun handle(condition: Condition) {}

    override fun handle(customPage: CustomPage) {}

    override fun handle(document: Document) {}

    override fun handle(event: Event) {}

    override fun handle(facility: Facility) {}

    override fun handle(gastronomy: Gastronomy) {}

    override fun handle(guide: Guide) {}

    override fun handle(hut: Hut) {}

    override fun handle(image: Image) {}

    override fun handle(knowledgePage: KnowledgePage) {}

    override fun handle(landingPage: LandingPage) {}

    override fun handle(literature: Literature) {}

    override fun handle(lodging: Lodging) {}

    override fun handle(offer: Offer) {}

    override fun handle(organization: Organization) {}

    override fun handle(poi: Poi) {}

    override fun handle(region: Region) {}

    override fun handle(skiResort: SkiResort) {}

    override fun handle(socialGroup: SocialGroup) {}

    override fun handle(story: Story) {}

    override fun handle(task: Task) {}

    override fun handle(teamActivity: TeamActivity) {}

    override fun handle(track: Track) {}

    override fun handle(user: User) {}

    override fun handle(webcam: Webcam) {}
}
