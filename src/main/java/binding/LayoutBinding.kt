package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/** A layout inflated without attaching it to its parent; its views are looked up by id. */
class LayoutBinding private constructor(val root: View) {

    fun findView(@IdRes id: Int): View? = root.findViewById(id)

    companion object {
        @JvmStatic
        fun inflate(@LayoutRes layout: Int, inflater: LayoutInflater, container: ViewGroup?) =
            LayoutBinding(inflater.inflate(layout, container, false))
    }
}
