package com.ixretec.ixretec.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * The like button of messages and replies: a checkable button whose checked state is the like of
 * the current account. A tap does not toggle it; its owner sets the state after telling the server.
 */
class FavoriteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    init {
        isCheckable = true
    }

    /**
     * The click listener decides about the like, so the click itself leaves the state as it is.
     */
    override fun toggle() = Unit
}
