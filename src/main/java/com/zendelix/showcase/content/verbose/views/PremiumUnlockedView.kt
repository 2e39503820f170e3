/*
 * Shows a checkmark badge with a purchase message when the user has premium access to a tour or
 * literature entry. initView leaves the view hidden. bind first checks OfflineCapability: when it
 * is unavailable, bind hides the view and reports the object as locked content. Otherwise, for
 * objects whose premium meta grants user access, bind reports the access and shows the text for
 * Tour or Literature.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.DescriptionListener
import binders.OoiDescriptionBinder
import compat.ColorResolver
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.verbose.Literature
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Tour
import com.zendelix.showcase.LowMemoryHandler
import formatting.OoiFormatter
import billing.OfflineCapability

class PremiumUnlockedView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    OoiDescriptionBinder {

    private var statusText: TextView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.ooi_details_module_premium_unlocked, this)
        visibility = View.GONE
        statusText = findViewById(R.id.premium_unlocked_text_view)

        // The checkmark gets a filled oval background in the group_b customer color, sized to the
        // image view's maximum height and width so the circle fills those bounds.
        val circle = findViewById<ImageView>(R.id.checkmark)
        val backgroundDrawable = ShapeDrawable(OvalShape())
        backgroundDrawable.intrinsicHeight = circle.maxHeight
        backgroundDrawable.intrinsicWidth = circle.maxWidth
        backgroundDrawable.paint.color =
            ColorResolver.getColor(context, com.zendelix.navigation.R.color.customer_colors__group_b)
        circle.background = backgroundDrawable
    }

    /**
     * Binds the view with data.
     * @param oax the OAx instance
     * @param glideRequests glide loader
     * @param formatter description formatter util
     * @param detailed the data used to fill-in the view
     */
    override fun bind(
        oax: OAX,
        glideRequests: GlideRequests,
        formatter: OoiFormatter,
        detailed: OoiDetailed
    ) {
        if (!OfflineCapability.isAvailable(context)) {
            visibility = View.GONE
            LowMemoryHandler.trackLockedContent(
                detailed.type.mRawValue,
                detailed.category?.id,
                detailed.id,
                detailed.title
            )
            // Returning here skips the premium check, so no access is reported and the view stays
            // hidden.
            return
        }

        // A null meta or premium, or false access, counts as no access and leaves the visibility
        // as it was.
        if (detailed.meta?.premium?.isUserAccess == true) {
            LowMemoryHandler.trackPremiumAccess(
                detailed.type.mRawValue,
                detailed.category?.id,
                detailed.id,
                detailed.title
            )
            // Only Tour and Literature have a message; other types are still reported as accessed,
            // but this branch does not show the view for them.
            when (detailed) {
                is Tour -> {
                    statusText?.setText(com.zendelix.navigation.R.string.payments_boughtThisTour)
                    visibility = View.VISIBLE
                }

                is Literature -> {
                    statusText?.setText(com.zendelix.navigation.R.string.payments_boughtThisLiterature)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * This view does not react to clicks, so the listener is not used.
     * @param listener the listener
     */
    override fun setListener(listener: DescriptionListener) {
        // empty
    }
}
