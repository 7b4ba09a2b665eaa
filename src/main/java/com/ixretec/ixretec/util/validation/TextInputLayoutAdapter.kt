package com.ixretec.ixretec.util.validation

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter

/** Lets Saripaar validate the text typed into a TextInputLayout's field; no field reads as empty. */
class TextInputLayoutAdapter : ViewDataAdapter<TextInputLayout, String> {
    override fun getData(view: TextInputLayout): String = view.editText?.text?.toString() ?: ""
}
