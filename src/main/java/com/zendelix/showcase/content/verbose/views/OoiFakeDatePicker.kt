/*
 * Renders two non-working date fields whose labels depend on the item type, and turns every tap on
 * them or on the container into an inquiry request. bind ignores everything but the detailed item
 * and passes it to updateDates. updateDates hides the view unless both the inquire action and
 * inquire dates are present for the item. Otherwise it sets the labels and click handlers and
 * shows the view. Each handler reads the listener field when tapped, so setListener may come
 * before or after bind, as long as it comes before the tap.
 */
package com.zendelix.showcase.content.verbose.views

import app.actions.DescriptionListener
import app.actions.OoiAction
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import binders.OoiDescriptionBinder
import app.checks.OoiDetailedChecks
import com.zendelix.navigation.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.showcase.framework.views.ViewFakeDatePicker
import formatting.OoiFormatter

/**
 * Two placeholder date fields; tapping the view or either field opens the inquiry.
 */
class OoiFakeDatePicker : LinearLayout, OoiDescriptionBinder {

    private var firstPicker: ViewFakeDatePicker? = null
    private var secondPicker: ViewFakeDatePicker? = null

    private var listener: DescriptionListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        // Both R references here use the aniidrumetiei package, while the label strings further
        // down come from the navigation R imported above.
        inflate(context, com.zendelix.aniidrumetiei.R.layout.view_ooi_fake_date_picker, this)
        firstPicker = findViewById(com.zendelix.aniidrumetiei.R.id.first_date_picker)
        secondPicker = findViewById(com.zendelix.aniidrumetiei.R.id.second_date_picker)
    }

    override fun setListener(listener: DescriptionListener?) {
        this.listener = listener
    }

    override fun bind(
        oa: OAX?,
        glideRequests: GlideRequests?,
        formatter: OoiFormatter?,
        detailed: OoiDetailed,
    ) {
        updateDates(detailed)
    }

    fun updateDates(detailed: OoiDetailed) {
        // Both conditions must hold. If either fails, the view is hidden and returns before any
        // click handler or label is set.
        if (!OoiAction.OPEN_INQUIRE.isAvailableFor(context, detailed) ||
            !OoiDetailedChecks.hasInquireDates(detailed)
        ) {
            visibility = View.GONE
            return
        }

        // The container gets its own handler, so a tap on the padding around the fields also opens
        // the inquiry.
        setOnClickListener { listener?.onAction(OoiAction.OPEN_INQUIRE) }
        visibility = View.VISIBLE

        val type = detailed.type

        // A GASTRONOMY item gets the labels date and time. Every other type, for example a tour,
        // gets from and to.
        val firstLabel =
            if (type == OoiType.GASTRONOMY) R.string.date
            else R.string.from

        val secondLabel =
            if (type == OoiType.GASTRONOMY) R.string.time
            else R.string.to

        firstPicker?.text = resources.getString(firstLabel)
        secondPicker?.text = resources.getString(secondLabel)
        // Giving each field its own handler makes a tap on either field open the inquiry, whatever
        // the field does with touches itself.
        firstPicker?.setOnClickListener { listener?.onAction(OoiAction.OPEN_INQUIRE) }
        secondPicker?.setOnClickListener { listener?.onAction(OoiAction.OPEN_INQUIRE) }
    }
}
