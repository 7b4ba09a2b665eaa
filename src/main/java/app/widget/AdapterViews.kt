package app.widget

import android.view.View
import android.widget.AdapterView

/** Calls [listener] with the position of each item the user selects; clearing the selection calls nothing. */
fun AdapterView<*>.onItemSelected(listener: (position: Int) -> Unit) {
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = listener(position)

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
}
