package viewutils

import android.view.View
import android.view.ViewGroup

/** Adds the child at this width and height; nothing without a parent. */
fun addChildView(parent: ViewGroup?, child: View, width: Int, height: Int) {
    parent?.addView(child, ViewGroup.LayoutParams(width, height))
}
