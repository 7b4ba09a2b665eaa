/*
 * Base for animator listeners that hold the animated view only weakly, so viewRef.get() may return
 * null.
 */
package com.ixretec.ixretec.ui.login

import android.animation.AnimatorListenerAdapter
import android.view.View
import java.lang.ref.WeakReference

abstract class ViewAnimatorListener(animatedView: View) :
    AnimatorListenerAdapter() {
    val viewRef: WeakReference<View> = WeakReference(animatedView)
}
