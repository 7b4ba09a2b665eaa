package com.ixretec.ixretec.testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children

/** Whether this view, or a view below it, is a text view that shows exactly [text]. */
fun View.shows(text: String): Boolean =
    (this is TextView && this.text.toString() == text) || (this is ViewGroup && children.any { it.shows(text) })

/** The text of the snackbar [screen] shows; null while it shows none. */
fun snackbar(screen: Activity): String? =
    screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
