/*
 * Shows an object's title and, for lodging snippets, a star rating beside it. bind first passes
 * the snippet to the TitleView and hides both star views, so nothing from an earlier bind is left
 * showing. When the snippet is a LODGING with a star category, bind shows the whole stars in the
 * RatingView and shows the small text view only for a half star. It then posts work that indents
 * the title's first line by the measured width of the star views. Because of the post, the indent
 * is applied after bind returns, once the widths can have been measured.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import dimensions.dpToPx

import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.snippet.LodgingSnippet
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.showcase.framework.views.RatingView

import binders.SnippetBinder

import formatting.OoiFormatter

import kotlin.math.floor

/**
 * Only the (Context, AttributeSet) constructor exists, since attrs has no default.
 */
class TitleStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), SnippetBinder {

    private var title: TitleView? = null
    private var stars: RatingView? = null
    private var starsSmall: TextView? = null

    init {
        initViews(context)
    }

    /**
     * Called from init: inflates the layout into this LinearLayout and starts with both star views
     * hidden.
     */
    fun initViews(context: Context) {
        inflate(context, R.layout.ooi_details_module_title_star, this)

        title = findViewById(R.id.ooi_detailed_title)
        stars = findViewById(R.id.title_stars)
        starsSmall = findViewById(R.id.title_stars_s)

        stars?.visibility = GONE
        starsSmall?.visibility = GONE

        visibility = VISIBLE
    }

    override fun bind(
        oa: OAX?,
        glideRequests: GlideRequests?,
        formatter: OoiFormatter?,
        snippet: OoiSnippet?
    ) {
        title?.bind(oa, glideRequests, formatter, snippet)
        // Both star views are reset on every bind, so a view reused for a different snippet does
        // not keep stars from a lodging.
        stars?.visibility = GONE
        starsSmall?.visibility = GONE

        if (snippet?.type == OoiType.LODGING) {

            // Indents the title so that its first line starts after the star rating
            fun alignTitleAfterStars() {
                // The gap is 8dp converted to pixels and added to the rating's measured width. If
                // stars is null, the elvis adds minus the gap, giving 0. For example, a 16 px gap
                // and a 90 px wide rating give 106.
                val distance = dpToPx(context, 8f).let {
                    it + (stars?.measuredWidth ?: -it)
                }

                val indentedTitle = SpannableString(title?.text)
                // LeadingMarginSpan.Standard(distance, 0) indents only the first line, so the
                // title starts beside the stars and later lines use the full width; the span
                // covers the whole text.
                indentedTitle.setSpan(LeadingMarginSpan.Standard(distance, 0),
                    0,
                    title?.text?.length ?: 0,
                    0
                )
                title?.text = indentedTitle
                // The parent is invalidated so that it redraws with the changed title.
                parent.let {
                    if (it is View)
                        it.invalidate()
                }
            }

            // Indents the title by the small star view's measured width alone, with no extra gap.
            fun alignTitleAfterSmallStars() {
                val distance = starsSmall?.measuredWidth ?: 0

                val indentedTitle = SpannableString(title?.text)
                indentedTitle.setSpan(LeadingMarginSpan.Standard(distance, 0),
                    0,
                    title?.text?.length ?: 0,
                    0
                )
                title?.text = indentedTitle
                parent.let {
                    if (it is View)
                        it.invalidate()
                }
            }

            val lodging = snippet as? LodgingSnippet

            lodging?.starCategory?.let { starCategory ->
                this.stars?.post {
                    alignTitleAfterStars()
                }

                starsSmall?.post {
                    alignTitleAfterSmallStars()
                }

                this.stars?.visibility = VISIBLE
                this.stars?.setStarDrawable(
                    R.drawable.ic_faved_star_15dp,
                    -1,
                    -1
                )
                // floor keeps only whole stars, so a category of 3.5 shows 3.
                this.stars?.rating = floor(starCategory.stars())

                // The small view appears only when the fractional part is exactly 0.5: 3.5 shows
                // it, while 3.0 leaves it hidden.
                if (starCategory.stars() % 1 == 0.5) {
                    starsSmall?.visibility = VISIBLE
                }
            }
        }

    }
}
