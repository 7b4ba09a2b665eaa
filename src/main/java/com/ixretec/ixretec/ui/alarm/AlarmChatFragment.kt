package com.ixretec.ixretec.ui.alarm

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.mvp.Resource
import storage.Storage

/**
 * An alarm chat: its messages, newest at the bottom, the box to write one and the button that
 * tells the others the account is on its way. While the chat shows, its id is stored as the open
 * chat, so its messages raise no notification.
 */
class AlarmChatFragment : HiltAlarmChatFragment(R.layout.fragment_alarm_chat) {

    private val viewModel: AlarmChatViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val chatList = view.findViewById<RecyclerView>(R.id.chat_list)
        val messageInput = view.findViewById<EditText>(R.id.message_input)
        val adapter = AlarmChatAdapter()
        chatList.adapter = adapter

        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items) {
                if (items.isNotEmpty()) {
                    chatList.scrollToPosition(items.size - 1)
                }
            }
        }
        viewModel.state.observe(viewLifecycleOwner) { status ->
            swipeRefreshLayout.isRefreshing = status == Resource.Status.LOADING
            if (status == Resource.Status.ERROR) {
                Snackbar.make(view, R.string.error_network, Snackbar.LENGTH_LONG).show()
            }
        }
        swipeRefreshLayout.setOnRefreshListener { viewModel.load() }

        view.findViewById<View>(R.id.send_button).setOnClickListener {
            val text = messageInput.text.toString().trim()
            if (text.isNotEmpty()) {
                viewModel.send(text)
                messageInput.text.clear()
            }
        }
        view.findViewById<View>(R.id.on_my_way_button).setOnClickListener { viewModel.sendOnMyWay() }
    }

    override fun onResume() {
        super.onResume()
        Storage.putObject(requireContext(), OPEN_CHAT, viewModel.channelId)
        viewModel.load()
    }

    override fun onPause() {
        super.onPause()
        Storage.remove(requireContext(), OPEN_CHAT)
    }

    private companion object {
        /**
         * The key NotificationBuilder reads the open chat from.
         */
        const val OPEN_CHAT = "openChat"
    }
}
