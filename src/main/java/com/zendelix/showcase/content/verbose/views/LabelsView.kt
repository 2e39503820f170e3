/*
 * Builds a wrapping set of small label chips for a detailed object, such as its open state, its
 * properties, registration hints, an active notice and an accessibility chip. bind passes this
 * view to the detailed object's apply as its OoiDetailedAction. The handle overload for the
 * object's type then clears the chips, adds its own and sets visibility, while types with an empty
 * handler leave the view as it is. After that handler, bind removes any old accessibility chip and
 * adds a new one when reports exist. Every chip is a child view, so visibility follows childCount:
 * GONE with no children, VISIBLE otherwise.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import app.actions.DescriptionListener
import app.actions.OoiAction
import app.actions.OoiListHelper

import compat.ColorResolver

import com.zendelix.framework.views.TagCloudView
import com.zendelix.navigation.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.OpenState
import com.zendelix.sdk.objects.ooi.RegistrationInfo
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

import formatting.OoiFormatter

import labels.PropertyLabel

import binders.OoiDescriptionBinder

import dimensions.dpToPx

class LabelsView(
    context: Context,
    attrs: AttributeSet?
) : TagCloudView(context, attrs), OoiDescriptionBinder, OoiDetailedAction {

    /**
     * Receives chip click actions. It is null until setListener is called, and while it is null a
     * tap on the accessibility chip does nothing.
     */
    private var listener: DescriptionListener? = null

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Padding is 16 dp on the left, top and bottom and 0 on the right. Chips are spaced 4 dp
        // between rows and 5 dp between columns, and maxLines is set to 3.
        val dp16 = dpToPx(context, 16f)
        maxLines = 3
        rowPadding = dpToPx(context, 4f)
        columnPadding = dpToPx(context, 5f)
        setPadding(dp16, dp16, 0, dp16)
    }

    override fun setListener(listener: DescriptionListener?) {
        this.listener = listener
    }

    private fun onAccessibilityClicked(view: View) {
        listener?.onAction(OoiAction.OPEN_ACCESSIBILITY_REPORT)
    }

    override fun bind(
        oa: OAX?,
        glideRequests: GlideRequests?,
        formatter: OoiFormatter?,
        detailed: OoiDetailed?
    ) {
        // detailed may be null here. Then no handler runs and the current chips are kept.
        detailed?.apply(this)

        // Added after the handler has run, so the accessibility label sits after that handler's
        // labels. One left by an earlier bind is removed first.
        findViewWithTag<View>(R.string.accessibility)?.let { removeView(it) }
        // A Track with accessibility reports is first hidden by its handler, then becomes VISIBLE
        // here with this single chip.
        if (OoiListHelper.getAccessibilityReports(detailed).isNotEmpty()) {
            addAccessibilityLabel()
            updateVisibility()
        }
    }

    /**
     * Chip order is the open state first, then the tour's own labels, its extras, its tag
     * properties and, for tours with winter info, the cross-country skiing techniques.
     */
    override fun handle(tour: Tour) {
        val properties = mutableListOf<PropertyLabel>()
        properties += PropertyLabel.fromTour(tour)
        properties += PropertyLabel.extrasFromTour(tour)

        properties += PropertyLabel.fromTags(tour.properties)

        // If either winterInfo or crossCountrySkiingTechniques is null, this group is skipped.
        tour.winterInfo?.crossCountrySkiingTechniques?.let { techniques ->
            properties += PropertyLabel.fromSkiingTechniques(context, techniques)
        }

        // Clearing happens after the list is built and before any chip is added, so chips from an
        // earlier bind never mix with this tour's.
        clearLabels()
        addOpenStateLabel(tour.openState)
        addProperties(properties)

        updateVisibility()
    }

    override fun handle(track: Track) {
        // Hides the view without removing its children, so chips from an earlier bind stay
        // attached but out of sight.
        visibility = View.GONE
    }

    /**
     * Poi, gastronomy, webcam, lodging and hut all follow one pattern: an open state chip, then
     * the tag properties.
     */
    override fun handle(poi: Poi) {
        clearLabels()
        addOpenStateLabel(poi.openState)
        addProperties(PropertyLabel.fromTags(poi.properties))
        updateVisibility()
    }

    override fun handle(gastronomy: Gastronomy) {
        clearLabels()
        addOpenStateLabel(gastronomy.openState)
        addProperties(PropertyLabel.fromTags(gastronomy.properties))
        updateVisibility()
    }

    override fun handle(webcam: Webcam) {
        clearLabels()
        addOpenStateLabel(webcam.openState)
        addProperties(PropertyLabel.fromTags(webcam.properties))
        updateVisibility()
    }

    /**
     * Types with an empty handler keep the children and visibility left by the previous bind.
     */
    override fun handle(region: Region) = Unit

    /**
     * Events show only registration chips, with no open state.
     */
    override fun handle(event: Event) {
        clearLabels()
        addRegistrationLabels(event.registrationInfo)
        updateVisibility()
    }

    override fun handle(task: Task) = Unit

    override fun handle(facility: Facility) = Unit

    override fun handle(basket: Basket) = Unit

    override fun handle(image: Image) = Unit

    override fun handle(user: User) = Unit

    override fun handle(comment: Comment) = Unit

    override fun handle(lodging: Lodging) {
        clearLabels()
        addOpenStateLabel(lodging.openState)
        addProperties(PropertyLabel.fromTags(lodging.properties))
        updateVisibility()
    }

    override fun handle(condition: Condition) {
        // A condition not valid today shows no labels.
        clearLabels()
        // After the clear, childCount is 0, so updateVisibility sets GONE. bind may still add an
        // accessibility chip afterwards.
        if (!condition.isValidToday) return updateVisibility()

        // A condition that is valid today shows a single orange-tinted notice chip.
        addActiveNotice()
        updateVisibility()
    }

    /**
     * Stories have no open state, only tag properties.
     */
    override fun handle(story: Story) {
        clearLabels()
        addProperties(PropertyLabel.fromTags(story.properties))
        updateVisibility()
    }

    override fun handle(hut: Hut) {
        clearLabels()
        addOpenStateLabel(hut.openState)
        addProperties(PropertyLabel.fromTags(hut.properties))
        updateVisibility()
    }

    override fun handle(organization: Organization) = Unit

    override fun handle(offer: Offer) = Unit

    override fun handle(customPage: CustomPage) = Unit

    override fun handle(knowledgePage: KnowledgePage) = Unit

    override fun handle(landingPage: LandingPage) = Unit

    override fun handle(avalancheReport: AvalancheReport) = Unit

    override fun handle(accessibilityReport: AccessibilityReport) = Unit

    override fun handle(socialGroup: SocialGroup) = Unit

    override fun handle(skiResort: SkiResort) = Unit

    override fun handle(teamActivity: TeamActivity) = Unit

    override fun handle(challenge: Challenge) = Unit

    override fun handle(document: Document) = Unit

    override fun handle(literature: Literature) = Unit

    override fun handle(guide: Guide) = Unit

    /**
     * A null info adds nothing. Each of the two labels adds its own chip, pre-sale first, and both
     * chips use the same two colors.
     */
    private fun addRegistrationLabels(registrationInfo: RegistrationInfo?) {
        if (registrationInfo == null) return

        if (registrationInfo.hasLabel(Label.PRE_SALE_AVAILABLE)) {
            PropertyView(context).apply {
                showLabel(
                    R.string.oaevent_preSaleAvailable, ColorResolver.getColor(
                        context, com.zendelix.aniidrumetiei.R.color.oa_gray_divider
                    ), ColorResolver.getColor(context, com.zendelix.aniidrumetiei.R.color.oa_preregistration_required)
                )
            }.also {
                addView(it, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        if (registrationInfo.hasLabel(Label.REGISTRATION_REQUIRED)) {
            PropertyView(context).apply {
                showLabel(
                    R.string.oaevent_registrationRequired, ColorResolver.getColor(
                        context, com.zendelix.aniidrumetiei.R.color.oa_gray_divider
                    ), ColorResolver.getColor(context, com.zendelix.aniidrumetiei.R.color.oa_preregistration_required)
                )
            }.also {
                addView(it, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    private fun clearLabels() {
        removeAllViews()
    }

    /**
     * openStateLabel only replaces the text of the OPENED chip. Every caller in this class uses
     * the default.
     */
    private fun addOpenStateLabel(
        openState: OpenState?,
        @StringRes openStateLabel: Int = R.string.openedState_opened
    ) {
        // A null state adds no chip.
        openState ?: return

        PropertyView(context).apply {
            when (openState) {
                OpenState.CLOSED -> this.showTintedLabel(
                    R.string.openedState_closed, ColorResolver.getColor(
                        context, com.zendelix.aniidrumetiei.R.color.oa_open_state_closed
                    )
                )
                OpenState.OPENED -> this.showTintedLabel(
                    openStateLabel, ColorResolver.getColor(
                        context, com.zendelix.aniidrumetiei.R.color.oa_open_state_opened
                    )
                )
                OpenState.PARTLY_OPENED -> this.showTintedLabel(
                    R.string.partly_open,
                    ColorResolver.getColor(context, com.zendelix.aniidrumetiei.R.color.oa_open_state_partly)
                )
                // apply is inline, so this return leaves addOpenStateLabel itself, and the new
                // PropertyView is never added.
                OpenState.UNKNOWN -> return
            }
        }.also {
            addView(it, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun addActiveNotice() {
        PropertyView(context).apply {
            showTintedLabel(R.string.notice_active, ColorResolver.getColor(
                context, com.zendelix.aniidrumetiei.R.color.oa_orange
            ))
        }.also {
            addView(it, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Returns early on an empty list and leaves visibility to the caller.
     */
    private fun addProperties(properties: List<PropertyLabel>) {
        if (properties.isEmpty()) return

        properties.forEach { property ->
            property.createView(context)?.also {
                addView(it, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        // Visibility is recomputed here and again by each handler afterwards. Both calls give the
        // same result.
        updateVisibility()
    }

    /**
     * The tag lets bind find and remove this chip before it adds a new one, so repeated binds keep
     * at most one accessibility chip.
     */
    private fun addAccessibilityLabel() {
        PropertyView(context)
            .apply {
                showLabel(
                    R.string.accessibility,
                    ColorResolver.getColor(this.context, com.zendelix.aniidrumetiei.R.color.oa_blue_gray),
                    ColorResolver.getColor(this.context, R.color.oa_white)
                )
            }
            .also { it.tag = R.string.accessibility; it.setOnClickListener { onAccessibilityClicked(it) } }
            .also {
                addView(it, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
    }

    private fun updateVisibility() {
        // A Poi with a null open state and no properties ends with childCount 0 and is hidden.
        visibility = if (childCount == 0) View.GONE else View.VISIBLE
    }

}
