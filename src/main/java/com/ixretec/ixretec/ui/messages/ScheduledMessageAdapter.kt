/*
 * Lists scheduled messages, with each row showing when the message is scheduled, its title and its
 * channel's scheduled count. A tapped message is passed to onClick. The holder reports only its
 * bindingAdapterPosition, and the adapter turns that back into a Message with getMessageAt.
 * Holders therefore keep no message, and a position with no message is ignored both when binding
 * and when clicking.
 */
package com.ixretec.ixretec.ui.messages

import adapters.AttachmentListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.util.getFormattedText
import com.ixretec.ixretec.util.HtmlUtils
import com.chainelsbv.ixretec.heusden.R
import databinding.ScheduledMessageBinding
import java.text.DateFormat

class ScheduledMessageAdapter(
    context: Context,
    private val onClick: (Message) -> Unit
) : AttachmentListAdapter<Message, ScheduledMessageAdapter.ScheduledMessageHolder>(context) {

    class ScheduledMessageHolder(
        private val binding: ScheduledMessageBinding,
        private val onClick: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder has its own formatter with a medium date and a short time in the default
         * locale.
         */
        private val dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)

        init {
            binding.root.setOnClickListener(::onRowClick)
        }

        private fun onRowClick(view: View) {
            onClick(bindingAdapterPosition)
        }

        fun bind(message: Message) {
            binding.scheduledAt.text = itemView.context.getFormattedText(
                R.string.scheduled_at, dateFormat.format(message.scheduledAt!!)
            )
            binding.title.text = HtmlUtils.fromHtml(message.title)
            // The count is wrapped in parentheses, so a count of 4 shows as "(4)".
            binding.count.text = "(${message.channel.scheduledCount})"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledMessageHolder {
        val context = parent.context
        val binding = ScheduledMessageBinding.inflate(LayoutInflater.from(context), parent, false)
        return ScheduledMessageHolder(binding, ::onScheduledMessageClick)
    }

    override fun onBindViewHolder(holder: ScheduledMessageHolder, position: Int) {
        getMessageAt(position)?.let { holder.bind(it) }
    }

    private fun onScheduledMessageClick(position: Int) {
        getMessageAt(position)?.let { onClick(it) }
    }

}
