/*
 * Turns a list of date headers and chat messages into rows. getItemViewType picks a view type from
 * the item's class and message type, onCreateViewHolder inflates the matching binding into a
 * holder, and onBindViewHolder hands the item to that holder. As a ListAdapter, it diffs each
 * submitted list against the current one using the callback below and updates only the rows that
 * changed.
 */
package com.ixretec.ixretec.ui.alarm

import adapter.TitleItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.binding.CompanyMessageBinding
import app.binding.DateHeaderBinding
import app.binding.DetailedMessageBinding
import app.binding.OnMyWayBinding
import app.binding.SendingStatusBinding
import app.binding.StatusMessageBinding
import com.ixretec.ixretec.api.model.ChatMessage
import com.ixretec.ixretec.api.utils.ContentComparable
import java.util.Date

/**
 * The rows of an alarm chat: a date header, the alarm itself, someone on the way, read and closed
 * notices, the account's own messages with their sending state and the messages of others.
 */
class AlarmChatAdapter : ListAdapter<ContentComparable, MessageViewHolder<*, *>>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Any item that is not a ChatMessage counts as a date header, which is how the TitleItem
        // rows from AlarmChatViewModel end up here.
        return if (item !is ChatMessage) {
            DATE_HEADER
        } else when (item.type) {
            ChatMessage.TypeEnum.CREATE_ALARM -> DETAILED
            ChatMessage.TypeEnum.ON_MY_WAY -> ON_MY_WAY
            ChatMessage.TypeEnum.HAS_READ, ChatMessage.TypeEnum.CLOSED -> STATUS
            // A text with a status is the account's own, since ownMarked and post set one. A
            // message that is SENDING or FAILED gets the sending-status row, while a text without
            // a status shows as COMPANY.
            ChatMessage.TypeEnum.TEXT -> if (item.status != null) SENDING_STATUS else COMPANY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder<*, *> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DATE_HEADER -> MessageViewHolder.DateHeaderViewHolder(DateHeaderBinding.inflate(inflater, parent, false))
            DETAILED -> MessageViewHolder.DetailedMessageViewHolder(DetailedMessageBinding.inflate(inflater, parent, false))
            ON_MY_WAY -> MessageViewHolder.OnMyWayViewHolder(OnMyWayBinding.inflate(inflater, parent, false))
            STATUS -> MessageViewHolder.StatusMessageViewHolder(StatusMessageBinding.inflate(inflater, parent, false))
            SENDING_STATUS -> MessageViewHolder.SendingStatusViewHolder(SendingStatusBinding.inflate(inflater, parent, false))
            else -> MessageViewHolder.CompanyMessageViewHolder(CompanyMessageBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The casts hold because the holder was created for the view type that getItemViewType chose
     * for the item at the same position.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: MessageViewHolder<*, *>, position: Int) {
        val item = getItem(position)
        when (holder) {
            is MessageViewHolder.DateHeaderViewHolder -> holder.bind(item as TitleItem<Date>)
            is MessageViewHolder.DetailedMessageViewHolder -> holder.bind(item as ChatMessage)
            is MessageViewHolder.OnMyWayViewHolder -> holder.bind(item as ChatMessage)
            is MessageViewHolder.StatusMessageViewHolder -> holder.bind(item as ChatMessage)
            is MessageViewHolder.SendingStatusViewHolder -> holder.bind(item as ChatMessage)
            is MessageViewHolder.CompanyMessageViewHolder -> holder.bind(item as ChatMessage)
        }
    }

    /**
     * These are the view type ids; they must stay distinct, because onCreateViewHolder tells the
     * row kinds apart only by them.
     */
    private companion object {
        const val DATE_HEADER = 0
        const val DETAILED = 1
        const val ON_MY_WAY = 2
        const val STATUS = 3
        const val SENDING_STATUS = 4
        const val COMPANY = 5

        /**
         * areItemsTheSame decides whether a row is the same one in the new list, and
         * areContentsTheSame decides whether it must be rebound. A local message later replaced by
         * the sent one with a different id is therefore removed and inserted rather than updated.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ContentComparable>() {
            override fun areItemsTheSame(oldItem: ContentComparable, newItem: ContentComparable) =
                oldItem.areIdsEqual(newItem)

            override fun areContentsTheSame(oldItem: ContentComparable, newItem: ContentComparable) =
                oldItem.areContentsEqual(newItem)
        }
    }
}
