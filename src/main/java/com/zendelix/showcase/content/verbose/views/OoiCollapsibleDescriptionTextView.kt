/*
 * Shows an item's description as a collapsed summary that a read-more button swaps for the full
 * long text and tip. bind builds the summary, fills the views and records every view it toggles in
 * collapsibleViews. setupReadMore then decides whether the button shows: it is forced on, forced
 * off, or set after measuring the summary's lines. A click flips expanded and calls expand or
 * collapse. Each of those toggles every recorded view, re-anchors the button in the ConstraintSet
 * and returns a height used to scroll back. expanded keeps its value across bind calls.
 */
package com.zendelix.showcase.content.verbose.views

import app.actions.DescriptionListener
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import binders.OoiDescriptionBinder
import compat.ColorResolver
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Tour
import dimensions.dpToPx
import extensions.refreshResources
import extensions.setHtmlTextIfPresent
import extensions.setTextIfPresent
import formatting.OoiFormatter

internal class OoiCollapsibleDescriptionTextView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), OoiDescriptionBinder {

    private val attributes: AttributeSet

    private lateinit var textDescription: TextView
    private lateinit var textShort: TextView
    private lateinit var textLong: TextView
    private lateinit var textAdditionalTitle: TextView
    private lateinit var textTip: TextView
    private lateinit var authorLayout: LinearLayout
    private lateinit var btnReadMore: Button
    /**
     * Filled by bind in add order, with the summary first when it is set, then textShort, textLong
     * and authorLayout; expand and collapse invert each entry's visibility, so the summary and the
     * full texts take turns.
     */
    private val collapsibleViews = mutableListOf<View>()

    /**
     * Not reset by bind, so an expanded view stays expanded when it is bound to another item.
     */
    var expanded = false
    private var listener: DescriptionListener? = null
    /**
     * forceReadMore shows the button without measuring; forceHideReadMore wins over it in
     * updateReadMoreVisibility, updateButtonVisibility and applyFadeGradient.
     */
    private var forceReadMore = false
    private var forceHideReadMore = false

    init {
        this.attributes = attrs
        initViews(context)
    }

    private fun initViews(context: Context) {
        inflate(context, R.layout.view_description_text_full, this)

        textDescription = findViewById(R.id.description_text)
        textShort = findViewById(R.id.text_short)
        textLong = findViewById(R.id.text_long)
        textAdditionalTitle = findViewById(R.id.text_additional_title)
        textTip = findViewById(R.id.text_additional_text)
        authorLayout = findViewById(R.id.author_tip)
        btnReadMore = findViewById(R.id.description_button_expand)

        // In the layout editor the button and author tip stay visible for preview.
        if (!isInEditMode) {
            btnReadMore.visibility = GONE
            authorLayout.visibility = GONE
        }

        val typedArray = context.obtainStyledAttributes(attributes, intArrayOf(
            android.R.attr.maxLines))
        // Index 0 matches the single requested attribute; without android:maxLines the summary is
        // unlimited, so only ellipsizing or forceReadMore can show the button.
        textDescription.maxLines = typedArray.getInt(0, Int.MAX_VALUE)
        typedArray.recycle()

        // Stays hidden until bind finds at least one text to show.
        visibility = GONE
    }

    override fun bind(
        oaxApp: OAX?,
        glide: GlideRequests?,
        ooiFormatter: OoiFormatter?,
        ooi: OoiDetailed
    ) {
        // Resets visibility because the view can be bound again, and clears the old list so views
        // are not toggled twice.
        this.visibility = GONE
        textDescription.visibility = GONE
        btnReadMore.visibility = GONE
        collapsibleViews.clear()

        // This local value shadows the field and only reaches it through setupReadMore.
        var forceHideReadMore = ooi.type == OoiType.SOCIAL_GROUP
        if (ooi.type == OoiType.SOCIAL_GROUP) {
            textLong.textAlignment = TEXT_ALIGNMENT_CENTER
        }

        // Premium tours without user access only show a preview, so the button stays hidden
        if (ooi.type == OoiType.TOUR) {
            val tour = ooi as Tour
            val hasUserAccess = tour.meta?.premium?.isUserAccess == true
            // A tour is a preview when it has the PREMIUM label and access is not true; missing
            // meta or premium data counts as no access.
            val isPreviewTour = tour.hasLabel(Label.PREMIUM) && !hasUserAccess
            forceHideReadMore = isPreviewTour
        }

        // Welcome text and short text are each wrapped in bold tags and joined with nothing
        // between them.
        val descriptionText = StringBuilder()

        ooi.texts?.let { texts ->
            texts.welcomeText?.let { welcome ->
                descriptionText.append("<b>")
                descriptionText.append(welcome)
                descriptionText.append("</b>")
            }

            texts.short?.let { short ->
                descriptionText.append("<b>")
                descriptionText.append(short)
                descriptionText.append("</b>")
            }
        }

        // When there is a welcome or short text, the button is forced on if a long text or tip
        // would be revealed.
        if (textDescription.setHtmlTextIfPresent(descriptionText.toString())) {
            val onClickListener = createReadMoreClickListener()

            val description = ooi.texts?.long
            val tip = ooi.texts?.tip

            setupReadMore(onClickListener,
                !description.isNullOrBlank() || !tip.isNullOrBlank(),
                forceHideReadMore)
            textDescription.visibility = VISIBLE
            collapsibleViews.add(textDescription)
        } else {
            // Otherwise the long text itself becomes the summary, and only a tip forces the button
            // on.
            if (textDescription.setHtmlTextIfPresent(ooi.texts?.long)) {
                val onClickListener = createReadMoreClickListener()
                val tip = ooi.texts?.tip

                setupReadMore(onClickListener, !tip.isNullOrBlank(),
                    forceHideReadMore)
                textDescription.visibility = VISIBLE
                collapsibleViews.add(textDescription)
            }
        }
        textShort.visibility = GONE
        textLong.visibility = GONE
        authorLayout.visibility = GONE

        // The full-view copy of the bold summary, shown in place of textDescription when expanded.
        if (textShort.setHtmlTextIfPresent(descriptionText.toString())) {
            collapsibleViews.add(textShort)
        }

        if (textLong.setTextIfPresent(ooi.texts?.long)) {
            collapsibleViews.add(textLong)
        }
        if (textTip.setTextIfPresent(ooi.texts?.tip)) {
            // authorLayout is toggled rather than textTip, so the tip's whole container appears
            // and disappears.
            collapsibleViews.add(authorLayout)
        }

        // Social groups always open expanded, as does a view that was expanded when it was last
        // bound.
        if (ooi.type == OoiType.SOCIAL_GROUP || expanded) {
            expand()
        }

        // Any content, summary or full text, makes the whole view visible.
        if (!collapsibleViews.isEmpty()) {
            this.visibility = VISIBLE
        }

        applyFadeGradient()
    }

    override fun setListener(listener: DescriptionListener?) {
        this.listener = listener
    }

    private fun updateButtonVisibility(view: OoiCollapsibleDescriptionTextView) {
        // The layout is null before the first layout pass, and then the button is left unchanged.
        val layout = view.textDescription.layout ?: return
        val lines = layout.lineCount
        // For example, 6 laid-out lines with maxLines 4 show the button, as does any line with
        // ellipsized characters.
        var btnVisible = lines > view.textDescription.maxLines
        for (i in 0 until lines) {
            if (layout.getEllipsisCount(i) > 0) {
                btnVisible = true
                break
            }
        }
        // The force-hide check runs last, so it overrides both measurement and forceReadMore.
        if (!btnVisible && view.forceReadMore) {
            btnVisible = true
        }
        if (view.forceHideReadMore) {
            btnVisible = false
        }
        view.btnReadMore
            .visibility = if (btnVisible) VISIBLE else GONE
    }

    private fun createReadMoreClickListener(): OnClickListener {
        return OnClickListener { onReadMoreClick(it) }
    }

    private fun onReadMoreClick(view: View) {
        // Without a listener the click does nothing; the listener is only checked for presence,
        // never called here.
        listener ?: return
        expanded = !expanded
        // Only the collapse offset is used; it is the height of the full views that are being
        // hidden.
        val offset: Int = if (expanded) expand(0) else collapse(0)
        // Keep the collapsed text in view by scrolling back by the hidden height
        if (!expanded) {
            val scrollView = findScrollParent()
            scrollView?.scrollBy(0, -offset)
        }
    }

    // Fades the collapsed description text out towards the bottom
    private fun applyFadeGradient() {
        if (forceHideReadMore || btnReadMore.visibility == GONE) {
            return
        }
        // For example, 4 laid-out lines at a lineHeight of 20 px end the gradient at 80 px; an
        // unmeasured view (0 lines) assumes 5 lines.
        val lines = textDescription.lineCount.takeIf { it != 0 } ?: 5

        refreshResources(context)

        val maxHeight = (textDescription.lineHeight * lines).toFloat()
        // Vertical gradient from gray to transparent; CLAMP keeps the area below maxHeight
        // transparent, fading the text as it is drawn.
        val shader = LinearGradient(
            0f, 0f, 0f, maxHeight,
            ColorResolver.getColor(context, R.color.oa_gray_6f),
            ColorResolver.getColor(context, com.zendelix.skyline.R.color.transparent),
            Shader.TileMode.CLAMP)

        textDescription.paint.shader = shader
    }

    private fun setupReadMore(onClickListener: OnClickListener, showButton: Boolean, forceHide: Boolean) {
        forceReadMore = showButton
        forceHideReadMore = forceHide
        btnReadMore.setOnClickListener(onClickListener)

        updateReadMoreVisibility()
    }

    private fun updateReadMoreVisibility() {
        when {
            // When neither flag is set, the measurement is posted so it runs after layout;
            // applyFadeGradient below runs at once and sees the visibility set up to that point.
            forceHideReadMore -> btnReadMore.visibility = GONE
            forceReadMore -> btnReadMore.visibility = VISIBLE
            else -> textDescription.post { updateButtonVisibility(this) }
        }
        applyFadeGradient()
    }

    private fun expand(scrollBefore: Int = 0): Int {
        var offset = scrollBefore
        for (view in collapsibleViews) {
            // Adds every view's height, visible or not, because the value is taken before the
            // views are toggled.
            offset += view.height
            view.visibility = if (view.visibility == VISIBLE) GONE else VISIBLE
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        // When expanded, the button sits 20 dp below the view with id description_text_full;
        // collapse moves it back under the summary.
        constraintSet.connect(R.id.description_button_expand, ConstraintSet.TOP,
            R.id.description_text_full, ConstraintSet.BOTTOM, dpToPx(context, 20f))
        btnReadMore.text = context.resources.getString(com.zendelix.navigation.R.string.CollapseText)
        btnReadMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowhead_up_16dp, 0)
        constraintSet.applyTo(this)

        return offset
    }

    private fun collapse(scrollBefore: Int): Int {
        var offset = scrollBefore
        for (view in collapsibleViews) {
            // Only currently visible views, that is the expanded ones, count, so the returned
            // offset is the height that disappears.
            offset += if (view.visibility == VISIBLE) view.height else 0
            view.visibility = if (view.visibility == VISIBLE) GONE else VISIBLE
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(R.id.description_button_expand, ConstraintSet.TOP,
            R.id.description_text, ConstraintSet.BOTTOM, dpToPx(context, 20f))
        btnReadMore.text = context.resources.getString(com.zendelix.navigation.R.string.ExpandText)
        btnReadMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrowhead_down_16dp, 0)
        constraintSet.applyTo(this)

        return offset
    }

    private fun findScrollParent(): NestedScrollView? {
        var parent: ViewParent? = parent
        // Climbs the ancestors to the nearest NestedScrollView; with none, null is returned and
        // the scroll back is skipped.
        while (parent != null && parent !is NestedScrollView) {
            parent = parent.parent
        }
        return parent as NestedScrollView?
    }
}
