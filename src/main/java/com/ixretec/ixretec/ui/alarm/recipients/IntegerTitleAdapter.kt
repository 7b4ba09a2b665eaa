/*
 * Shows exactly one title row, which is set once at construction; the TitleItem's title is a
 * string resource id that the holder resolves against the row's context.
 */
package com.ixretec.ixretec.ui.alarm.recipients

import adapters.AttachmentListAdapter
import adapter.TitleItem
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.IntegerItemBinding

class IntegerTitleAdapter(
    context: Context,
    item: TitleItem<Int>
) : AttachmentListAdapter<TitleItem<Int>, IntegerTitleAdapter.IntegerTitleViewHolder>(context) {

    init {
        // The list is filled once here and holds only this item, so position 0 is the only row.
        setItems(listOf(item))
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ) = IntegerTitleViewHolder(IntegerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(
            holder: IntegerTitleViewHolder,
            position: Int
    ) {
        val title = getItem(position)
        // A null item leaves the row unbound instead of failing.
        if (title != null) {
            holder.bindTitle(title)
        }
    }

    class IntegerTitleViewHolder(private val binding: IntegerItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(item: TitleItem<Int>) {
            binding.textViewTitle.text = itemView.context.getString(item.title)
        }
    }
}
