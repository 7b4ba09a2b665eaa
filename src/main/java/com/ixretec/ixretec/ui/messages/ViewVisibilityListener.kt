/*
 * Pairs with a visibility animation. It shows the view when a grow animation starts and hides it
 * when a shrink ends. Cancel and repeat events change nothing.
 */
package com.ixretec.ixretec.ui.messages

import android.animation.Animator
import android.view.View
import views.hide
import views.show

@Suppress("EmptyFunctionBlock")
internal class ViewVisibilityListener(
    private val visible: Boolean,
    private val view: View
) : Animator.AnimatorListener {

    override fun onAnimationEnd(p0: Animator) {
        if (!visible) view.hide()
    }

    override fun onAnimationStart(p0: Animator) {
        if (visible) view.show()
    }

    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
