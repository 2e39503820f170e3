/*
 * Shows the bound snippet's title as its text; the OAX, requests and formatter are ignored.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendelix.sdk.GlideRequests
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet
import formatting.OoiFormatter
import binders.SnippetBinder

/** The object's title on the detail screen. */
class TitleView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs), SnippetBinder {

    override fun bind(oax: OAX?, glideRequests: GlideRequests?, formatter: OoiFormatter?, snippet: OoiSnippet?) {
        // A null snippet sets a null text, so a reused view keeps no earlier title.
        text = snippet?.title
    }
}
