package extensions

import android.content.Context
import android.widget.TextView
import util.styledText

/** Shows the HTML text and returns true; false, leaving the view as it was, when the text is null or blank. */
fun TextView.setHtmlTextIfPresent(html: String?): Boolean {
    if (html.isNullOrBlank()) return false
    text = styledText(html)
    return true
}

/** Shows the text and returns true; false, leaving the view as it was, when the text is null or blank. */
fun TextView.setTextIfPresent(text: String?): Boolean {
    if (text.isNullOrBlank()) return false
    this.text = text
    return true
}

/** Brings the context's resources up to its current configuration (night mode, locale) before they are read. */
@Suppress("DEPRECATION")
fun refreshResources(context: Context) {
    context.resources.updateConfiguration(context.resources.configuration, context.resources.displayMetrics)
}
