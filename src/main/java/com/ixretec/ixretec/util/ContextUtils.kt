/*
 * Context helpers that convert dp to pixels, read theme attributes, fill HTML-styled string
 * resources with escaped arguments, and report whether the configuration is in night mode.
 */
package com.ixretec.ixretec.util

import android.content.Context
import android.content.res.Configuration
import android.text.Html
import android.text.SpannedString
import android.text.TextUtils
import android.util.TypedValue
import androidx.annotation.StringRes
import kotlin.math.roundToInt

fun Context.dpToPx(dp: Float): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp,
        resources.displayMetrics
    ).roundToInt()

/**
 * Returns the raw data field of the resolved value; with resolveRefs true a reference is followed
 * first, so a color attribute yields the color int.
 */
fun Context.resolveAttribute(attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

fun Context.resolveAttributeData(attrColor: Int): Int = resolveAttribute(attrColor)

fun Context.getFormattedText(@StringRes id: Int, vararg args: Any): CharSequence {
    val htmlEncodedArgs = args.map {
        if (it is String) {
            TextUtils.htmlEncode(it)
        } else {
            it
        }
    }
    // Converting the styled resource to HTML keeps its markup through String.format; String args
    // are HTML-escaped above so text like "<b>" shows literally, while numbers pass unchanged.
    val html = Html.toHtml(SpannedString(getText(id)))

    val formattedHtml = String.format(html, *htmlEncodedArgs.toTypedArray())
    var spanned: CharSequence = HtmlUtils.fromHtml(formattedHtml)
    // Trims trailing newlines left by the HTML round trip, e.g. "Hi\n\n" becomes "Hi".
    while (spanned.isNotEmpty() && spanned.last() == '\n') {
        spanned = spanned.subSequence(0, spanned.length - 1)
    }
    return spanned
}

fun Context.isNightMode(): Boolean = when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
    Configuration.UI_MODE_NIGHT_UNDEFINED -> false
    Configuration.UI_MODE_NIGHT_NO -> false
    Configuration.UI_MODE_NIGHT_YES -> true
    else -> false
}
