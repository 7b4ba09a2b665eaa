package com.ixretec.ixretec.ui.messages

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.activityViewModels
import app.binding.FragmentChannelListBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Channel

/**
 * The channels of the community above the journal. A tap selects the channel the journal shows;
 * the options menu follows or unfollows the selected channel.
 */
class ChannelListFragment : HiltChannelListFragment(R.layout.fragment_channel_list) {

    private val viewModel: ChannelListViewModel by activityViewModels()

    private lateinit var adapter: ChannelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Built once, so it outlives the view.
        adapter = ChannelAdapter(requireContext(), ::onChannelClick)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentChannelListBinding.bind(view)
        binding.channelList.adapter = adapter
        // Every row is redrawn on a change, since the selection mark moves with it.
        viewModel.channels.observe(viewLifecycleOwner) { r -> r?.data?.let { adapter.setItems(it) } }
        viewModel.selectedChannel().observe(viewLifecycleOwner) { activity?.invalidateOptionsMenu() }
    }

    private fun onChannelClick(channel: Channel, position: Int) {
        viewModel.selectChannel(channel.communityId, channel.id, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(Menu.NONE, MENU_FOLLOW, Menu.NONE, R.string.msgs_follow_channel)
    }

    /**
     * System channels are always followed, so only a channel of the community offers the option.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val channel = viewModel.selectedChannel().value
        menu.findItem(MENU_FOLLOW)?.apply {
            isVisible = channel != null && !channel.isSystem
            setTitle(if (channel?.isFollowing == true) R.string.msgs_unfollow_channel else R.string.msgs_follow_channel)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val channel = viewModel.selectedChannel().value
        if (item.itemId != MENU_FOLLOW || channel == null) {
            return false
        }
        viewModel.follow(channel, !channel.isFollowing).observe(viewLifecycleOwner) {}
        return true
    }

    private companion object {
        const val MENU_FOLLOW = 1
    }
}
