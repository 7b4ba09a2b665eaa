package com.ixretec.ixretec.ui.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import app.repository.ChannelRepository
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.launch

/**
 * The channels of the current community and the one the journal shows. Shared by the channel list
 * and the journal of one activity.
 */
class ChannelListViewModel(
    private val channelRepository: ChannelRepository,
    accountRepository: AccountRepository
) : ViewModel() {

    private data class ChannelsQuery(val community: CommunityEntity, val reload: Boolean)

    private val community = accountRepository.communityFlow().asLiveData(viewModelScope.coroutineContext)
    // The first load fetches the channels and selects one (the timeline unless one is selected).
    private val reload = MutableLiveData(true)
    private val selected = channelRepository.getSelectedChannel()

    private val query = MediatorLiveData<ChannelsQuery>().apply {
        addSource(community) { value = ChannelsQuery(it, reload.value == true) }
        addSource(reload) { r -> community.value?.let { value = ChannelsQuery(it, r) } }
    }

    /**
     * A reload fetches the channels again and keeps the channel that is selected now.
     */
    val channels: LiveData<Resource<List<Channel>>> = query.switchMap { q ->
        channelRepository.getChannels(q.community.id, q.reload, false, selected.value?.id, viewModelScope)
    }

    fun selectedChannel(): LiveData<Channel?> = selected

    /**
     * Shows the channel in the journal and marks its messages read.
     */
    fun selectChannel(communityId: String, channelId: String, refresh: Boolean) {
        viewModelScope.launch {
            channelRepository.setChannelAsActive(communityId, channelId, refresh)
            channelRepository.markChannelRead(communityId, channelId)
        }
    }

    /**
     * Follows or unfollows the channel; the stored channel takes the answer.
     */
    fun follow(channel: Channel, follow: Boolean): LiveData<Resource<Channel>> =
        if (follow) channelRepository.followChannel(channel) else channelRepository.unFollowChannel(channel)

    fun refresh() {
        reload.value = true
    }
}
