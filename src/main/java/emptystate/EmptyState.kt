package emptystate

import androidx.annotation.DrawableRes
import java.io.Serializable

/** What a list shows while it is empty: an icon, a title and an optional message. */
class EmptyState private constructor(
    @DrawableRes val icon: Int,
    val title: String?,
    val message: String?,
) : Serializable {

    class Builder {
        private var icon = 0
        private var title: String? = null
        private var message: String? = null

        fun icon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun title(title: String) = apply { this.title = title }

        fun message(message: String) = apply { this.message = message }

        fun build() = EmptyState(icon, title, message)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
