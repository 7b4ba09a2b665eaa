package com.ixretec.ixretec.testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children

/** Whether this view, or a view below it, is a text view that shows exactly [text]. */
fun View.shows(text: String): Boolean =
    (this is TextView && this.text.toString() == text) || (this is ViewGroup && children.any { it.shows(text) })
