/*
 * Shows a detailed item's website link in a section that starts hidden and that bind reveals only
 * when the open-website action is available for that item. The constructor inflates the layout
 * once and caches the link TextView. A tap reports OPEN_WEBSITE to the listener given through
 * setListener.
 */
package com.zendelix.showcase.content.verbose.views

import app.actions.DescriptionListener
import app.actions.OoiAction
import app.actions.OoiListHelper
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binders.OoiDescriptionBinder
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import formatting.OoiFormatter

class OoiDetailedWebsiteView : ConstraintLayout, OoiDescriptionBinder {

    var linkView: TextView? = null
    private var listener: DescriptionListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        View.inflate(context, R.layout.ooi_details_module_webseite, this)
        linkView = findViewById(R.id.ooi_detailed_webseite_link)

        // Starts hidden, so the section takes no space until bind finds a website action for the
        // item.
        this.visibility = View.GONE
    }

    override fun setListener(listener: DescriptionListener) {
        this.listener = listener
    }

    override fun bind(
        oa: OAX,
        glideRequests: GlideRequests,
        formatter: OoiFormatter,
        detailed: OoiDetailed,
    ) {
        if (OoiAction.OPEN_WEBSITE.isAvailableFor(context, detailed)) {
            visibility = View.VISIBLE
            // The link text comes from OoiListHelper.getWebsite. It is only written once the
            // action check has passed.
            linkView?.text = OoiListHelper.getWebsite(detailed)
            // The lambda reads the listener field at tap time, so a listener set after bind is
            // still used. With no listener set, a tap does nothing.
            linkView?.setOnClickListener { listener?.onAction(OoiAction.OPEN_WEBSITE) }
        }
    }
}
