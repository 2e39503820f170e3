package app.common

object TextHelper {

    /** True when the (HTML) text shows anything besides white space. */
    @JvmStatic
    fun hasText(text: String?): Boolean = text != null && TextFormatter.format(text).isNotBlank()
}
