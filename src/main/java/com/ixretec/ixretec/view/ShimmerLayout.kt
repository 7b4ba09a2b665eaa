package com.ixretec.ixretec.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shows that its content is loading by letting it pulse from faint to full and back until
 * [stop].
 */
class ShimmerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val pulse = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.4f).apply {
        duration = 700L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    fun start() {
        if (!pulse.isStarted) {
            pulse.start()
        }
    }

    fun stop() {
        pulse.cancel()
        alpha = 1f
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
