/*
 * Shows the purchase box for a Literature object that lacks the premium label. The layout is
 * inflated hidden, and bind either keeps it hidden or fills the ISBN line and the price button and
 * shows it. Taps on the button reach the listener as OPEN_SHOP_URL, but only when bind found that
 * action available.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.actions.DescriptionListener
import app.actions.OoiAction

import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.verbose.Literature
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed

import formatting.OoiFormatter

import binders.OoiDescriptionBinder

import formatting.FormattedText

/**
 * Shows a purchase module for literature that is not premium content.
 */
class NonPremiumView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs), OoiDescriptionBinder {

    private var listener: DescriptionListener? = null

    /**
     * Set only on a bind that shows the view.
     */
    private var literature: Literature? = null

    private var purchaseButton: Button? = null
    private var isbnText: TextView? = null

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        inflate(context, R.layout.ooi_details_module_non_premium, this)
        // Stays hidden until bind finds a non-premium Literature.
        visibility = View.GONE

        purchaseButton = findViewById(R.id.description_button_purchase)
        isbnText = findViewById(R.id.text_ISBN)
    }

    override fun bind(
        oax: OAX,
        glideRequests: GlideRequests,
        formatter: OoiFormatter,
        detailed: OoiDetailed
    ) {
        val literature = detailed as? Literature

        // Do not show the view for premium content
        val isPremiumContent = literature?.hasLabel(Label.PREMIUM)
        if (literature == null || isPremiumContent != false) {
            visibility = View.GONE
            return
        }

        // Without the shop action, the button is still shown with its text but gets no click
        // listener from this bind.
        if (OoiAction.OPEN_SHOP_URL.isAvailableFor(context, detailed)) {
            purchaseButton?.setOnClickListener { onPurchaseClicked(it) }
        }

        visibility = View.VISIBLE
        this.literature = literature

        // A null ISBN leaves the text view as the layout set it.
        literature.isbn?.also { isbn ->
            isbnText?.text = FormattedText.from(context, com.zendelix.navigation.R.string.isbn_label)
                .withValue(isbn)
                .format()
        }

        // With no price info or no price text, the button shows the buy string inside the
        // printed_book_price format.
        purchaseButton?.text = FormattedText.from(context, com.zendelix.navigation.R.string.printed_book_price)
            .withValue(literature.priceInfo?.priceText ?: context.getString(com.zendelix.navigation.R.string.buy))
            .format()
    }

    override fun setListener(newListener: DescriptionListener) {
        this.listener = newListener
    }

    private fun onPurchaseClicked(view: View) {
        listener?.onAction(OoiAction.OPEN_SHOP_URL)
    }

}
