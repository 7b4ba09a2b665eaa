package views

import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children

/**
 * Small view helpers. Hiding means [View.GONE], so a hidden view takes no space in its layout.
 */
object ViewUtils {

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Turns web addresses, e-mail addresses and phone numbers in the view's text into links that
     * respond to taps.
     */
    fun linkify(textView: TextView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
    }

    /**
     * Focuses the field and asks the input method to show its keyboard. Without a context only the
     * focus moves.
     */
    fun showKeyboard(editText: EditText, context: Context?) {
        editText.requestFocus()
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The direct children of [parent] whose tag equals [tag]. The list is a copy, so the children
     * may be removed from [parent] while it is walked.
     */
    fun childrenWithTag(parent: ViewGroup, tag: Any): List<View> =
        parent.children.filter { it.tag == tag }.toList()
}

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)
