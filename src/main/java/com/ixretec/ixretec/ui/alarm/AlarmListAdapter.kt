/*
 * Shows alarm chats as RecyclerView rows and reports taps on them. ListAdapter diffs each
 * submitted list with diffCallback off the main thread. Rows match by id, and a matched row is
 * rebound only when one of its compared fields changed. Each holder sets its click listener once,
 * in init, and looks the chat up at tap time, so a recycled holder reports the row it shows now.
 */
package com.ixretec.ixretec.ui.alarm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlarmListItemBinding
import com.ixretec.ixretec.api.model.AlarmChannel
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.fromHtml
import views.ViewUtils

/**
 * Alarm chats: who raised the alarm, the chat's name and last message, and whether it is closed
 * or has new messages. A tap hands the chat to [onChannelClick].
 */
class AlarmListAdapter(
    private val onChannelClick: (AlarmChannel) -> Unit
) : ListAdapter<AlarmChannel, AlarmListAdapter.ChannelViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChannelViewHolder(AlarmListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ChannelViewHolder(private val binding: AlarmListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.container.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    // bindingAdapterPosition is NO_POSITION while the row is being removed or
                    // before the next layout pass. The check keeps getItem from being called with
                    // -1.
                    onChannelClick(getItem(bindingAdapterPosition))
                }
            }
        }

        fun bind(channel: AlarmChannel) {
            Profile.loadCompanyLogo(itemView.context, channel.company, binding.companyLogo, Profile.Size.MEDIUM)
            binding.chatName.text = channel.name.fromHtml()
            // With no last message, the subtitle falls back to the company name. Both go through
            // fromHtml, so markup in them is rendered.
            binding.subtitle.text = (channel.lastMessage ?: channel.company.name).fromHtml()
            // Both branches are needed because a recycled holder still carries the flag visibility
            // of the chat it showed before.
            if (channel.closed) ViewUtils.show(binding.closedFlag) else ViewUtils.hide(binding.closedFlag)
            if (channel.hasNewMessages) ViewUtils.show(binding.newMessagesFlag) else ViewUtils.hide(binding.newMessagesFlag)
        }
    }

    private companion object {
        val diffCallback = object : DiffUtil.ItemCallback<AlarmChannel>() {
            override fun areItemsTheSame(oldItem: AlarmChannel, newItem: AlarmChannel) = oldItem.id == newItem.id

            // Only these four fields are compared. A change elsewhere, such as the company behind
            // the logo, does not rebind a row whose id stays the same.
            override fun areContentsTheSame(oldItem: AlarmChannel, newItem: AlarmChannel) =
                oldItem.name == newItem.name && oldItem.lastMessage == newItem.lastMessage &&
                    oldItem.closed == newItem.closed && oldItem.hasNewMessages == newItem.hasNewMessages
        }
    }
}
