package com.ixretec.ixretec.ui.messages

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.binding.FragmentChannelListBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Channel

/**
 * The channels of the community above the journal. A tap selects the channel the journal shows.
 */
class ChannelListFragment : HiltChannelListFragment(R.layout.fragment_channel_list) {

    private val viewModel: ChannelListViewModel by activityViewModels()

    private lateinit var adapter: ChannelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once, so it outlives the view.
        adapter = ChannelAdapter(requireContext(), ::onChannelClick)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentChannelListBinding.bind(view)
        binding.channelList.adapter = adapter
        // Every row is redrawn on a change, since the selection mark moves with it.
        viewModel.channels.observe(viewLifecycleOwner) { r -> r?.data?.let { adapter.setItems(it) } }
    }

    private fun onChannelClick(channel: Channel, position: Int) {
        viewModel.selectChannel(channel.communityId, channel.id, false)
    }
}
