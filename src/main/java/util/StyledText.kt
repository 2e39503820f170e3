package util

import androidx.core.text.HtmlCompat

/** The text with its HTML markup (e.g. <b>) applied as styles. */
fun styledText(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
