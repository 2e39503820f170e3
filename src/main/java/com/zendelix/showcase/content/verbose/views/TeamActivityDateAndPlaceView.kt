/*
 * Shows a team activity's start date and time and, when known, its start place. bind hands this
 * view to detailed.apply as an OoiDetailedAction, and of all the handle overloads only the
 * TeamActivity one has a body. That overload writes the date line and then shows or hides the
 * place line. With no start time it changes nothing, so the view keeps whatever visibility and
 * texts it had before. setListener keeps nothing, so this view sends no actions.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.actions.DescriptionListener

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

import binders.OoiDescriptionBinder

import formatting.OoiFormatter

class TeamActivityDateAndPlaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
): ConstraintLayout(context, attrs), OoiDescriptionBinder, OoiDetailedAction {

    private val placeText: TextView
    private val dateText: TextView

    init {
        // The layout is inflated into this view first, so the two findViewById lookups below
        // resolve against its children; looking them up before this would find nothing.
        inflate(context, R.layout.teamactivity_date_place_view, this)

        dateText = findViewById(R.id.team_activity_date)
        placeText = findViewById(R.id.team_activity_place)
    }

    override fun bind(oa: OAX, glideRequests: GlideRequests, formatter: OoiFormatter, detailed: OoiDetailed) {
        detailed.apply(this)
    }

    /**
     * The listener is dropped, so nothing this view shows can raise an action.
     */
    override fun setListener(listener: DescriptionListener) {
    }

    /**
     * Everything below depends on timeOfStartActivity; when it is null, neither the view's
     * visibility nor either text is touched.
     */
    override fun handle(teamActivity: TeamActivity) {
        teamActivity.timeOfStartActivity?.let { date ->
            visibility = VISIBLE

            // Uses a formatter built from context, not the formatter passed to bind.
            val formattedDate = OoiFormatter.create(context).dateFormatter().forDate(date)
            // The same date is formatted twice with different DateUtils flags, a numeric date with
            // the year and then the time alone, and the parts are joined as "<date>, <time>". How
            // each part looks depends on the device locale.
            val dateString = "${formattedDate.format(DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_YEAR)}, ${
                formattedDate.format(DateUtils.FORMAT_SHOW_TIME)
            }"
            dateText.text = dateString

            // The place line is shown only when both texts and placeOfStartActivity are non-null;
            // either null hides it, so a place left over from an earlier bind does not stay
            // visible. An empty place string still counts as present.
            teamActivity.texts?.let { texts ->
                texts.placeOfStartActivity?.let { place ->
                    placeText.visibility = VISIBLE
                    placeText.text = place
                } ?: run {
                    placeText.visibility = GONE
                }
            } ?: run {
                placeText.visibility = GONE
            }
        }
    }

    /**
     * This and every overload below are empty, so objects of other types leave the view as it is.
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
