/*
 * Lists the account's alarm chats and opens one on tap by navigating with its id as the channelId
 * argument. The view model holds the channels as a Resource. The observer turns each emission into
 * the refresh spinner state, the list contents, the empty text and an error snackbar. loadChannels
 * runs on every view creation and on each swipe.
 */
package com.ixretec.ixretec.ui.alarm

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.mvp.Resource
import views.ViewUtils

/**
 * The alarm chats of the account; a tap opens one. They are loaded again each time the list
 * shows, so a chat left just now shows its latest state.
 */
class AlarmListFragment : Fragment(R.layout.fragment_alarm_list) {

    /**
     * Scoped to the nav_alarm back stack entry, so every alarm screen in that graph gets this same
     * instance.
     */
    private val viewModel: AlarmViewModel by hiltNavGraphViewModels(R.id.nav_alarm)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val emptyText = view.findViewById<View>(R.id.empty_text)
        val adapter = AlarmListAdapter { channel ->
            findNavController().navigate(
                R.id.action_alarmListFragment_to_alarmChatFragment,
                bundleOf("channelId" to channel.id)
            )
        }
        view.findViewById<RecyclerView>(R.id.alarm_list).adapter = adapter
        swipeRefreshLayout.setOnRefreshListener { viewModel.loadChannels() }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed while the view
        // model keeps its data.
        viewModel.channels.observe(viewLifecycleOwner) { resource ->
            swipeRefreshLayout.isRefreshing = resource.status == Resource.Status.LOADING
            // A loading or error resource may still carry the previous list, so the rows stay on
            // screen during a reload. With no data, neither the list nor the empty text changes.
            resource.data?.let { channels ->
                adapter.submitList(channels)
                if (channels.isEmpty()) ViewUtils.show(emptyText) else ViewUtils.hide(emptyText)
            }
            if (resource.status == Resource.Status.ERROR) {
                Snackbar.make(view, R.string.error_network, Snackbar.LENGTH_LONG).show()
            }
        }
        // Runs on every view creation, e.g. on return from a chat, not only on the first start.
        viewModel.loadChannels()
    }
}
