package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zendelix.aniidrumetiei.R

/** A thin line between two parts of a view; its height is the layout's. */
class DividerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    init {
        setBackgroundResource(R.color.oa_gray_divider)
    }
}
