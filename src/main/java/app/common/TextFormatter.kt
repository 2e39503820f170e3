package app.common

import androidx.core.text.HtmlCompat

object TextFormatter {

    /** The HTML text as styled text to show, without the blank lines around it. */
    @JvmStatic
    fun format(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
}
