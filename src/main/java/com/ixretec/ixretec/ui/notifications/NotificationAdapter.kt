/*
 * Shows sign-up requests and notifications in one RecyclerView from one item layout. Positions
 * below the request count bind requests, and the rest bind notifications, shifted by that count.
 * Each list is replaced whole by its own setter, which redraws every row, so the two lists can
 * arrive in either order. Per row, binding switches the icon, whether the title shows, and which
 * callback a tap reaches.
 */
package com.ixretec.ixretec.ui.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.NotificationItemBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Notification
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.util.HtmlUtils
import views.hide
import views.show

/**
 * The open sign-up requests, then the notifications received, the latest first. A tap goes to
 * [callbacks].
 */
class NotificationAdapter(
    private val context: Context,
    private val callbacks: NotificationCallbacks
) : RecyclerView.Adapter<NotificationAdapter.ItemHolder>() {

    /**
     * Both lists are private copies made with toList, so later changes to the caller's list only
     * show up after the next setter call.
     */
    private var requests: List<SignupRequest> = emptyList()
    private var notifications: List<Notification> = emptyList()

    fun setRequests(items: List<SignupRequest>) {
        requests = items.toList()
        notifyDataSetChanged()
    }

    fun setNotifications(items: List<Notification>) {
        notifications = items.toList()
        notifyDataSetChanged()
    }

    /**
     * Requests come first. With 2 requests and 3 notifications there are 5 rows: positions 0–1 are
     * requests and 2–4 are notifications.
     */
    override fun getItemCount() = requests.size + notifications.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        if (position < requests.size) {
            val request = requests[position]
            holder.binding.icon.setImageResource(R.drawable.sc_clipboard_checklist)
            // The title is shown on purpose because a recycled holder may have had it hidden by an
            // earlier notification row.
            holder.binding.title.show()
            holder.binding.title.text = HtmlUtils.fromHtml(request.account?.name)
            holder.binding.text.text = context.getString(R.string.msgs_signup_request, HtmlUtils.fromHtml(request.toCompany.name))
            holder.binding.root.setOnClickListener { callbacks.onSignupRequestSelected(request) }
        } else {
            // With 2 requests, position 3 maps to notifications[1].
            val notification = notifications[position - requests.size]
            holder.binding.icon.setImageResource(R.drawable.sc_information_circle)
            // Notification rows have no title, and all of their content goes into the text view.
            holder.binding.title.hide()
            holder.binding.text.text = HtmlUtils.fromHtml(notification.content)
            holder.binding.root.setOnClickListener { callbacks.onNotificationSelected(notification) }
        }
    }

    class ItemHolder(val binding: NotificationItemBinding) : RecyclerView.ViewHolder(binding.root)
}
