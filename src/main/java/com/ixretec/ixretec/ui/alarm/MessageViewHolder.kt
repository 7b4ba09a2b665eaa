/*
 * Renders one chat row as one of six holder kinds, and each kind pairs its own view binding with
 * either a ChatMessage or a dated TitleItem header. The sealed parent owns the binding and three
 * date formatters that every subclass reads. Each holder builds its own formatter instances when
 * it is constructed, so the formats follow the default locale at that moment. Each subclass has
 * one bind that writes the item's fields into its views and keeps nothing between calls.
 */
package com.ixretec.ixretec.ui.alarm

import adapter.TitleItem
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.CompanyMessageBinding
import app.binding.DateHeaderBinding
import app.binding.DetailedMessageBinding
import app.binding.OnMyWayBinding
import app.binding.SendingStatusBinding
import app.binding.StatusMessageBinding
import com.ixretec.ixretec.api.model.ChatMessage
import com.ixretec.ixretec.api.utils.ContentComparable
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.fromHtml
import com.chainelsbv.ixretec.heusden.R
import views.hide
import views.show
import java.text.SimpleDateFormat
import java.util.Date

sealed class MessageViewHolder<Binding : ViewBinding, Type : ContentComparable>(
        val binding: Binding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Short style gives hour and minute only, and the per-message times below use it.
     */
    val timeFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
    /**
     * Medium date style, used only by the date header.
     */
    val dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM)
    /**
     * Medium date plus short time, so a company message shows both the day and the time in one
     * field.
     */
    val dateTimeFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT)

    /**
     * Company broadcast row with the company logo, a combined date-and-time stamp and the HTML
     * message body.
     */
    class CompanyMessageViewHolder(binding: CompanyMessageBinding) : MessageViewHolder<CompanyMessageBinding, ChatMessage>(binding) {

        fun bind(chatMessage: ChatMessage) {
            Profile.loadCompanyLogo(
                    itemView.context,
                    chatMessage.company,
                    binding.companyLogo,
                    Profile.Size.MEDIUM
            )

            binding.timestamp.text = dateTimeFormat.format(chatMessage.createdAt.time)
            binding.message.text = chatMessage.message.fromHtml()
        }
    }

    class StatusMessageViewHolder(binding: StatusMessageBinding) : MessageViewHolder<StatusMessageBinding, ChatMessage>(binding) {

        fun bind(chatMessage: ChatMessage) {
            // HAS_READ and CLOSED are built from string resources that take the account name and
            // the short time; every other type falls back to the message's own HTML text.
            when (chatMessage.type) {
                ChatMessage.TypeEnum.HAS_READ ->                     binding.statusMessage.text = itemView.context.getString(
                        R.string.chat_message_read_by,
                        chatMessage.account.name.fromHtml(),
                        timeFormat.format(chatMessage.createdAt.time)
                )
                ChatMessage.TypeEnum.CLOSED -> {
                    binding.statusMessage.text = itemView.context.getString(
                            R.string.chat_message_closedby,
                            chatMessage.account.name.fromHtml(),
                            timeFormat.format(chatMessage.createdAt.time)
                    )
                }
                else -> binding.statusMessage.text = chatMessage.message.fromHtml()
            }
        }
    }

    class DateHeaderViewHolder(binding: DateHeaderBinding) : MessageViewHolder<DateHeaderBinding, TitleItem<Date>>(binding) {

        fun bind(header: TitleItem<Date>) {
            // The header shows only the medium date of the day.
            binding.date.text = dateFormat.format(header.title)
        }
    }

    /**
     * Announces that an account is on its way, with the account name and the short time inserted
     * into one string resource.
     */
    class OnMyWayViewHolder(binding: OnMyWayBinding) : MessageViewHolder<OnMyWayBinding, ChatMessage>(binding) {

        fun bind(chatMessage: ChatMessage) {
            binding.message.text = itemView.context.getString(
                    R.string.chat_message_onmyway,
                    chatMessage.account.name.fromHtml(),
                    timeFormat.format(chatMessage.createdAt)
            )
        }
    }

    /**
     * Shows the same logo and body as the company message, but also names the company and the
     * account, and gives only the short time.
     */
    class DetailedMessageViewHolder(binding: DetailedMessageBinding) : MessageViewHolder<DetailedMessageBinding, ChatMessage>(binding) {

        fun bind(chatMessage: ChatMessage) {
            Profile.loadCompanyLogo(
                    itemView.context,
                    chatMessage.company,
                    binding.companyLogo,
                    Profile.Size.MEDIUM
            )

            binding.companyName.text = chatMessage.company.name.fromHtml()
            binding.accountName.text = chatMessage.account.name.fromHtml()
            binding.time.text = timeFormat.format(chatMessage.createdAt)
            binding.message.text = chatMessage.message.fromHtml()
        }
    }

    /**
     * The outgoing message row carries a progress indicator and an error marker that follow the
     * delivery status.
     */
    class SendingStatusViewHolder(binding: SendingStatusBinding) : MessageViewHolder<SendingStatusBinding, ChatMessage>(binding) {

        fun bind(chatMessage: ChatMessage) {
            binding.message.text = chatMessage.message.fromHtml()
            binding.time.text = timeFormat.format(chatMessage.createdAt)

            // SENT hides both markers, FAILED shows only the error and SENDING shows only the
            // progress; any other status changes neither view, so whatever the last bind on this
            // recycled holder set stays visible.
            when(chatMessage.status) {
                ChatMessage.StatusEnum.SENT -> {
                    binding.progressSending.hide()
                    binding.errorSending.hide()
                }
                ChatMessage.StatusEnum.FAILED -> {
                    binding.progressSending.hide()
                    binding.errorSending.show()
                }
                ChatMessage.StatusEnum.SENDING -> {
                    binding.progressSending.show()
                    binding.errorSending.hide()
                }
                else -> Unit
            }
        }
    }
}
