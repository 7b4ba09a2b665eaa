/*
 * Maps spinner positions to items with a single offset, so the count is always one more than the
 * list. Both the closed spinner and its drop-down set their text through bindText.
 */
package com.ixretec.ixretec.ui.login.sign_up

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Spinner adapter whose first row is [label], meaning "nothing chosen"; row n (n ≥ 1) shows
 * items[n - 1] through [labelOf].
 */
class SpinnerLabelAdapter<T>(
    private val context: Context,
    private val items: List<T>,
    private val label: String,
    private val labelOf: (T) -> CharSequence
) : BaseAdapter() {

    /**
     * An empty list still gives one row: the label.
     */
    override fun getCount(): Int = items.size + 1

    /**
     * Null for the label row.
     */
    override fun getItem(position: Int): T? = if (position == 0) null else items[position - 1]

    /**
     * The position serves as the id, so an id points to the same item only while the list keeps
     * its order.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindText(convertView ?: inflate(android.R.layout.simple_spinner_item, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindText(convertView ?: inflate(android.R.layout.simple_spinner_dropdown_item, parent), position)

    private fun inflate(layout: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(layout, parent, false)

    /**
     * The cast needs a layout whose root is a TextView, which both android.R layouts used above
     * have.
     */
    private fun bindText(view: View, position: Int): View {
        (view as TextView).text = if (position == 0) label else labelOf(items[position - 1])
        return view
    }
}
