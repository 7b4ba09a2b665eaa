package com.ixretec.ixretec.ui.targeting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.util.HtmlUtils

/**
 * Where the message being written goes: its channel and, optionally, the target group within it
 * whose companies alone see it. Built through its [Factory].
 */
class TargetingViewModel(application: Application) : AndroidViewModel(application) {

    private val channel = MutableLiveData<Channel?>()

    private val group = MutableLiveData<QuickList?>()

    val selectedChannel: LiveData<Channel?> = channel

    /**
     * Null while the message is for the whole channel.
     */
    val selectedGroup: LiveData<QuickList?> = group

    /**
     * The line that says where the message goes, or asks for a channel while none is chosen.
     */
    val summary: LiveData<CharSequence> = MediatorLiveData<CharSequence>().apply {
        val update = { _: Any? -> value = summarize(channel.value, group.value) }
        addSource(channel, update)
        addSource(group, update)
    }

    /**
     * Another channel drops the chosen group, which belongs to the channel before.
     */
    fun selectChannel(selected: Channel?) {
        if (selected != channel.value) {
            channel.value = selected
            group.value = null
        }
    }

    fun selectGroup(selected: QuickList?) {
        group.value = selected
    }

    private fun summarize(channel: Channel?, group: QuickList?): CharSequence {
        val context = getApplication<Application>()
        return when {
            channel == null -> context.getString(R.string.targeting_no_channel)
            group == null -> context.getString(R.string.targeting_channel, HtmlUtils.fromHtml(channel.name))
            else -> context.getString(R.string.targeting_channel_group, HtmlUtils.fromHtml(channel.name), HtmlUtils.fromHtml(group.name))
        }
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TargetingViewModel(application) as T
    }
}
