package com.ixretec.ixretec.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

/**
 * Styles laid over a whole text. The text's own spans are kept.
 */
object SpanUtils {

    /** [text] drawn in [color] (a colour value, not a resource id). */
    fun colorize(text: CharSequence, color: Int): CharSequence =
        SpannableString(text).apply { setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    /**
     * [text] as one link that calls [onClick] when tapped. Taps reach it only in a TextView whose
     * movement method is a LinkMovementMethod.
     */
    fun makeClickable(text: CharSequence, onClick: () -> Unit): CharSequence =
        SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
