package com.ixretec.ixretec.util

import android.text.Spanned
import android.text.TextUtils
import androidx.core.text.HtmlCompat

/**
 * Texts from the server are HTML: names and titles carry entities such as "&amp;", message
 * contents carry markup.
 */
object HtmlUtils {

    /** The styled text of [html]; null gives an empty text. */
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * [text] without the white space at its ends, such as the blank lines parsed HTML paragraphs
     * leave behind. Styling is kept.
     */
    fun trimmed(text: CharSequence): CharSequence = text.trim()

    /** The plain text of [html] for places that show no styling, such as titles. */
    fun toDisplayText(html: String?): String = fromHtml(html).toString().trim()

    /** [text] with the characters HTML gives a meaning (<, >, &, ', ") written as entities. */
    fun escape(text: String?): String = TextUtils.htmlEncode(text ?: "")
}

/** The styled text of this HTML, see [HtmlUtils.fromHtml]. */
fun String?.fromHtml(): Spanned = HtmlUtils.fromHtml(this)
