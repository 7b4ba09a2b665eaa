package com.ixretec.ixretec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import java.util.TreeMap

/**
 * A spinner's rows from items grouped by name: first [prompt], then the name of each group, in the
 * map's order, followed by its items, each shown as [label] gives it. Only the items can be chosen;
 * [cls] tells them from the prompt and the group names.
 */
class MapAdapter<T>(
    private val context: Context,
    @LayoutRes private val layoutRes: Int,
    groups: TreeMap<String, MutableList<T>>,
    private val cls: Class<T>,
    private val label: (T) -> String,
    prompt: String
) : BaseAdapter() {

    private val rows: List<Any?> = listOf<Any?>(prompt) + groups.flatMap { (name, items) -> listOf<Any?>(name) + items }

    override fun getCount(): Int = rows.size

    /** The prompt or a group's name (a String), or an item. */
    override fun getItem(position: Int): Any? = rows[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /** The row of [item]; -1 when it is none. */
    fun getPosition(item: Any?): Int = if (item == null) -1 else rows.indexOf(item)

    override fun areAllItemsEnabled(): Boolean = false

    override fun isEnabled(position: Int): Boolean = cls.isInstance(rows[position])

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: LayoutInflater.from(context).inflate(layoutRes, parent, false)) as TextView
        val row = rows[position]
        view.text = if (cls.isInstance(row)) label(cls.cast(row)!!) else row.toString()
        return view
    }
}
