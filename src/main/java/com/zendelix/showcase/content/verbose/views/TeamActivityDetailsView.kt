/*
 * Shows two optional action buttons for a team activity, one for its related content (the route)
 * and one for adding participants, each with a divider that is shown and hidden along with it.
 * bind passes this view to detailed.apply, and only the TeamActivity handle overload does any
 * work: it makes the whole view visible and then settles each button on its own. Button clicks are
 * turned into OoiAction values and sent to the DescriptionListener stored by setListener. The
 * listener is read when a click happens, so it may be set before or after bind; while it is null,
 * clicks do nothing.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.actions.DescriptionListener
import app.actions.OoiAction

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
import com.zendelix.showcase.framework.views.StandardButton

import binders.OoiDescriptionBinder

import app.checks.TeamActivityChecks

import formatting.OoiFormatter

/**
 * attrs has no default, so only the (Context, AttributeSet) constructor exists, which is the form
 * layout inflation uses.
 */
class TeamActivityDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
): ConstraintLayout(context, attrs), OoiDescriptionBinder, OoiDetailedAction {

    /**
     * These view fields are assigned once, in init, right after the layout is inflated.
     */
    private var topDivider: View
    private var showRouteButton: StandardButton
    private var addParticipantsButton: StandardButton
    private var bottomDivider: View
    /**
     * Null until setListener is called; the click handlers check it on every click.
     */
    private var listener: DescriptionListener? = null

    init {
        // Inflation has to come before the lookups below, because the ids belong to the inflated
        // children.
        inflate(context, R.layout.teamactivity_details_view, this)

        showRouteButton = findViewById(R.id.team_activity_button_show_route)
        addParticipantsButton = findViewById(R.id.team_activity_button_add_participants)
        bottomDivider = findViewById(R.id.team_activity_divider_bottom)
        topDivider = findViewById(R.id.team_activity_divider_top)
    }

    /**
     * Reports OPEN_TEAM_ACTIVITY_RELATED_OOI to the listener; the clicked view is not used.
     */
    private fun onShowRouteClick(view: View) {
        listener?.onAction(OoiAction.OPEN_TEAM_ACTIVITY_RELATED_OOI)
    }

    /**
     * Reports ADD_TEAM_ACTIVITY_PARTICIPANTS to the listener; the clicked view is not used.
     */
    private fun onAddParticipantsClick(view: View) {
        listener?.onAction(OoiAction.ADD_TEAM_ACTIVITY_PARTICIPANTS)
    }

    override fun bind(oa: OAX, glideRequests: GlideRequests, formatter: OoiFormatter, detailed: OoiDetailed) {
        detailed.apply(this)
    }

    override fun setListener(listener: DescriptionListener) {
        this.listener = listener
    }

    override fun handle(teamActivity: TeamActivity) {
        // Unlike the date view, this view is made visible for any team activity, even when both
        // buttons end up hidden.
        visibility = VISIBLE

        // The route button and the bottom divider are shown only when targetContent exists and
        // reports isValid. A null target and an invalid one both lead to the same hidden state.
        teamActivity.targetContent?.let { target ->
            if (target.isValid) {
                showRouteButton.visibility = VISIBLE
                // setOnClickListener replaces the earlier listener, so binding again does not
                // stack handlers.
                showRouteButton.setOnClickListener {
                    onShowRouteClick(it)
                }

                bottomDivider.visibility = VISIBLE
            } else {
                showRouteButton.visibility = GONE
                bottomDivider.visibility = GONE
            }
        } ?: run {
            // When hidden, the button keeps any click listener set by an earlier bind; being GONE,
            // it cannot be tapped.
            showRouteButton.visibility = GONE
            bottomDivider.visibility = GONE
        }

        // TeamActivityChecks decides from the activity and the context; the top divider is shown
        // or hidden together with the add-participants button.
        if (TeamActivityChecks.canAddParticipants(teamActivity, context)) {
            addParticipantsButton.visibility = VISIBLE
            addParticipantsButton.setOnClickListener {
                onAddParticipantsClick(it)
            }
            topDivider.visibility = VISIBLE
        } else {
            addParticipantsButton.visibility = GONE
            topDivider.visibility = GONE
        }
    }

    /**
     * This and every overload below are empty, so objects of other types leave the buttons as they
     * are.
     */
    override fun handle(avalancheReport: AvalancheReport) {
    }

    override fun handle(basket: Basket) {
    }

    override fun handle(comment: Comment) {
    }

    override fun handle(document: Document) {
    }

    override fun handle(event: Event) {
    }

    override fun handle(facility: Facility) {
    }

    override fun handle(gastronomy: Gastronomy) {
    }

    override fun handle(guide: Guide) {
    }

    override fun handle(hut: Hut) {
    }

    override fun handle(image: Image) {
    }

    override fun handle(lodging: Lodging) {
    }

    override fun handle(organization: Organization) {
    }

    override fun handle(poi: Poi) {
    }

    override fun handle(region: Region) {
    }

    override fun handle(skiResort: SkiResort) {
    }

    override fun handle(story: Story) {
    }

    override fun handle(tour: Tour) {
    }

    override fun handle(track: Track) {
    }

    override fun handle(user: User) {
    }

    override fun handle(accessibilityReport: AccessibilityReport) {
    }

    override fun handle(challenge: Challenge) {
    }

    override fun handle(condition: Condition) {
    }

    override fun handle(customPage: CustomPage) {
    }

    override fun handle(landingPage: LandingPage) {
    }

    override fun handle(knowledgePage: KnowledgePage) {
    }

    override fun handle(literature: Literature) {
    }

    override fun handle(offer: Offer) {
    }

    override fun handle(socialGroup: SocialGroup) {
    }

    override fun handle(task: Task) {
    }

    override fun handle(webcam: Webcam) {
    }
}
