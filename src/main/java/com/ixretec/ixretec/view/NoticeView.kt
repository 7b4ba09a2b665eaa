package com.ixretec.ixretec.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.shape.MaterialShapeDrawable
import com.ixretec.ixretec.util.resolveAttribute

/**
 * A notice inside a message: its children (a text, buttons) stacked on a rounded background in the
 * theme's colorWarningLighter.
 */
class NoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        background = MaterialShapeDrawable().apply {
            setCornerSize(8 * resources.displayMetrics.density)
            fillColor = ColorStateList.valueOf(context.resolveAttribute(R.attr.colorWarningLighter))
        }
    }
}
