/*
 * Shows the header image of a detailed item and picks how to draw it per item type through a
 * visitor. bind stores the Glide request manager, then calls detailed.apply(this), which
 * dispatches to the matching handle overload. Most types go through showDetailed, which takes the
 * primary image or else the first image and wires a gallery tap when that action is available.
 * Tours may add a premium badge, and webcams add a JavaScript-enabled WebView on top of the image.
 * Organizations load from their image list with a profile-background fallback, while accessibility
 * reports hide the view and team activities and users leave it untouched. bindImage is a separate
 * entry that records the item id and change stamp and loads the image for types other than users
 * and organizations.
 */
package com.zendelix.showcase.content.verbose.views

import app.actions.DescriptionListener
import app.actions.OoiAction
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import binders.OoiDescriptionBinder
import binders.OoiVisitor
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ApiLocation
import com.zendelix.sdk.objects.ooi.Label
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
import com.zendelix.showcase.content.ViewPagerPrimaryImageView
import formatting.OoiFormatter
import images.ImageKeys
import screen.ScreenUtils

class OoiPrimaryImageView : ViewPagerPrimaryImageView, OoiDescriptionBinder, OoiVisitor,
    OoiDetailedAction {

    /**
     * These two fields are written only by bindImage. They keep the id and change stamp of the
     * last item it was given.
     */
    var ooiId: String? = null
    var changedByClientAt: String? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Read inside the click lambdas at tap time, so it may be set before or after bind.
     */
    private var listener: DescriptionListener? = null

    /**
     * Shows the primary image of [detailed], falling back to its first image, with an optional overlay icon.
     */
    fun showDetailed(detailed: OoiDetailed, overlayIconResId: Int = 0) {
        // Falls back to the first listed image when the item has no primary image. If there are no
        // images at all, the id is null, and both ImageKeys.build and showImage receive that null.
        val primaryImageId = detailed.primaryImage?.id ?: detailed.images.firstOrNull()?.id
        // glideRequests here is the value stored by setGlideRequests in bind. The change stamp may
        // be null when the item has no meta or timestamp.
        showImage(
            glideRequests,
            ImageKeys.build(detailed.id, primaryImageId),
            detailed.id,
            detailed.meta?.timestamp?.changedByClientAt,
            primaryImageId,
            detailed.point,
            overlayIconResId
        )

        // Only attaches the gallery tap when the action is available. Otherwise this call sets no
        // item click listener.
        if (OoiAction.OPEN_GALLERY.isAvailableFor(context, detailed)) {
            setItemClickListener { listener?.onAction(OoiAction.OPEN_GALLERY) }
        }
    }

    override fun setListener(listener: DescriptionListener) {
        this.listener = listener
    }

    override fun bind(oa: OAX, glideRequests: GlideRequests, formatter: OoiFormatter, detailed: OoiDetailed) {
        // Must run before apply, because the handlers reached through apply pass glideRequests on
        // to showImage.
        setGlideRequests(glideRequests)
        // The detailed item calls back the handle overload for its own type, so this one call
        // selects the branch below.
        detailed.apply(this)
    }

    override fun bindImage(
        glideRequests: GlideRequests,
        ooiId: String,
        changedByClientAt: String?,
        type: OoiType,
        imageId: String?,
        point: ApiLocation?,
    ) {
        this.ooiId = ooiId
        this.changedByClientAt = changedByClientAt
        // For USER and ORGANIZATION types, only the id and stamp are recorded and no image is
        // loaded.
        if (type != OoiType.USER && type != OoiType.ORGANIZATION) {
            loadImage(glideRequests, ImageKeys.build(ooiId, imageId), ooiId, changedByClientAt, imageId)
        }
    }

    override fun handle(accessibilityReport: AccessibilityReport) {
        // Accessibility reports get no header image, so the whole view is removed from the layout.
        visibility = GONE
    }

    override fun handle(avalancheReport: AvalancheReport) {
        showDetailed(avalancheReport)
    }

    override fun handle(basket: Basket) {
        showDetailed(basket)
    }

    override fun handle(challenge: Challenge) {
        showDetailed(challenge)
    }

    override fun handle(comment: Comment) {
        showDetailed(comment)
    }

    override fun handle(customPage: CustomPage) {
        showDetailed(customPage)
    }

    override fun handle(condition: Condition) {
        showDetailed(condition)
    }

    override fun handle(document: Document) {
        showDetailed(document)
    }

    override fun handle(event: Event) {
        showDetailed(event)
    }

    override fun handle(facility: Facility) {
        showDetailed(facility)
    }

    override fun handle(gastronomy: Gastronomy) {
        showDetailed(gastronomy)
    }

    override fun handle(hut: Hut) {
        showDetailed(hut)
    }

    override fun handle(guide: Guide) {
        showDetailed(guide)
    }

    override fun handle(image: Image) {
        showDetailed(image)
    }

    override fun handle(knowledgePage: KnowledgePage) {
        showDetailed(knowledgePage)
    }

    override fun handle(landingPage: LandingPage) {
        showDetailed(landingPage)
    }

    override fun handle(literature: Literature) {
        showDetailed(literature)
    }

    override fun handle(lodging: Lodging) {
        showDetailed(lodging)
    }

    override fun handle(offer: Offer) {
        showDetailed(offer)
    }

    override fun handle(poi: Poi) {
        showDetailed(poi)
    }

    override fun handle(region: Region) {
        showDetailed(region)
    }

    override fun handle(skiResort: SkiResort) {
        showDetailed(skiResort)
    }

    override fun handle(socialGroup: SocialGroup) {
        showDetailed(socialGroup)
    }

    override fun handle(story: Story) {
        showDetailed(story)
    }

    override fun handle(task: Task) {
        showDetailed(task)
    }

    override fun handle(teamActivity: TeamActivity) {
        // Nothing
    }

    override fun handle(tour: Tour) {
        // Tours with the PREMIUM label get the white badge as an overlay. 0 means no overlay,
        // which is the default every other type uses through showDetailed.
        val overlayIconResId = if (tour.hasLabel(Label.PREMIUM)) {
            R.drawable.ic_premium_badge_white_trans_200
        } else {
            0
        }
        showDetailed(tour, overlayIconResId)
    }

    override fun handle(track: Track) {
        showDetailed(track)
    }

    override fun handle(user: User) {
        // Nothing
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun handle(webcam: Webcam) {
        showDetailed(webcam)

        val embedUrl = webcam.embedUrl
        // The embed URL doubles as the WebView's tag. Binding the same webcam again finds the
        // existing WebView and does not add a second one, while a webcam with a different URL adds
        // another WebView.
        if (embedUrl != null && findViewWithTag<View>(embedUrl) == null) {
            val webView = WebView(context)
            webView.tag = embedUrl
            webView.settings.javaScriptEnabled = true
            // Starts fully transparent, so the image below stays visible until the alpha is
            // raised. The client is handed the WebView it serves.
            webView.alpha = 0f
            webView.webViewClient = EmbedWebViewClient(webView)
            // The WebView fills the width, and its height is element 1 of ScreenUtils.getSize.
            addView(
                webView,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getSize(context)[1]
                )
            )
            webView.loadUrl(embedUrl)
        }
    }

    override fun handle(organization: Organization) {
        val primaryImage = findFirstImage(organization.images)
        // Set before showImage, so the profile background resource is already in place when this
        // load starts.
        errorImageResId = R.drawable.user_profile_background_default
        // Unlike showDetailed, this call passes no image key, item id or change stamp. It hands
        // over the organization's image list where showDetailed passes the item's point.
        showImage(
            glideRequests,
            null,
            null,
            null,
            primaryImage?.id,
            organization.images,
            0
        )

        if (OoiAction.OPEN_GALLERY.isAvailableFor(context, organization)) {
            // Here the view's own click listener carries the gallery tap, whereas showDetailed
            // uses setItemClickListener.
            setOnClickListener { listener?.onAction(OoiAction.OPEN_GALLERY) }
        }
    }
}
