/*
 * Keeps channels in sync between the timeline API and the local ChannelDao. getChannels builds a
 * ChannelsResource, a NetworkBoundResource that reads from the DAO, decides whether to fetch, and
 * stores the API result. With writeOnly it reads and writes an in-memory list instead.
 * setChannelAsActive first caches a channel that is missing or needs a refresh, then marks it
 * active. Follow, unfollow and markChannelRead call the server first and change the DAO on the
 * disk executor only after a successful response.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di.AppExecutors
import app.issue.db.ChannelDao
import app.resource.NetworkBoundResource
import app.resource.NetworkResource
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.services.TimelineApi
import com.ixretec.ixretec.mvp.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChannelRepository(private val appExecutors: AppExecutors,
                        private val channelDao: ChannelDao, private val timelineApi: TimelineApi) {


	/**
	 * Holds the options for one getChannels call; saveCallResult picks its storage path from
	 * writeOnly first, then reload.
	 */
	class ChannelsResource(private val reload: Boolean, private val preselected: String?, private val coroutineScope: CoroutineScope, private val repository: ChannelRepository, private val communityId: String, private val writeOnly: Boolean, appExecutors: AppExecutors) : NetworkBoundResource<List<Channel>, List<Channel>>(appExecutors) {
		/** With writeOnly, the channels the account may write in, which are fetched and not cached. */
		private val writable = MutableLiveData<List<Channel>>(emptyList())

		/**
		 * writeOnly.takeIf { it } yields true or null and never false, so a non-writeOnly request
		 * passes null for that argument.
		 */
		override fun createCall(): Call<List<Channel>> = repository.timelineApi.getChannels(communityId, null, writeOnly.takeIf { it },
		                                                                                    "target_groups,message_types,pinned_message,upcoming_message", true)

		/**
		 * Because writable starts as an empty list, shouldFetch returns true on every writeOnly
		 * load.
		 */
		override fun loadFromDb(): LiveData<List<Channel>> = if (writeOnly) writable else repository.channelDao.getChannels(communityId)

		/**
		 * A fetch happens when the cache is null or empty or when reload is set, so reload forces
		 * a network call even with cached channels.
		 */
		override fun shouldFetch(data: List<Channel>?) = data == null || data.isEmpty() || reload

		override fun saveCallResult(item: List<Channel>) {
			if (writeOnly) {
				writable.postValue(item)
			} else if (reload) {
				// Without a preselected id, "mytimeline" is the channel to select.
				val selectedId = preselected ?: "mytimeline"
				// Fall back to the "mytimeline" channel when the preselected one is not in the list
				val channel = item.find { it.id == selectedId } ?: item.find { it.id == "mytimeline" }
				// The flag is set on the fetched object before saving, so the stored list carries
				// the selection.
				channel?.selected = true
				// saveChannels is a suspend call, so it runs in the caller's coroutineScope and is
				// bound to that scope's lifetime.
				coroutineScope.launch {
					repository.channelDao.saveChannels(communityId, item, channel!!.id)
				}
			} else {
				// On a plain fetch the channels are inserted as received, and no selection is
				// applied.
				repository.channelDao.insertChannels(item)
			}
		}

	}

	fun getChannels(communityId: String, reload: Boolean, writeOnly: Boolean, preselected: String? = null,
					coroutineScope: CoroutineScope): LiveData<Resource<List<Channel>>> = ChannelsResource(
			reload, preselected, coroutineScope, this, communityId, writeOnly, appExecutors
	).asLiveData()

	fun getSelectedChannel(): LiveData<Channel?> = channelDao.getSelectedChannel()
	fun getLatestMessage(): LiveData<Message> = channelDao.getLatestMessage()

	/**
	 * The remote fetch only happens when refresh is set or the channel is not cached; setActive
	 * runs afterwards even if that fetch returned null.
	 */
	suspend fun setChannelAsActive(communityId: String, channelId: String, refresh: Boolean = false) {
		if (refresh || channelDao.getChannel(communityId, channelId) == null) {
			getChannelAndUpdate(communityId, channelId)
		}
		channelDao.setActive(communityId, channelId)
	}

	// Any failure while fetching or storing the channel yields null
	private suspend fun getChannelAndUpdate(communityId: String, channelId: String): Channel? {
		return try {
			val channelResponse = timelineApi.getChannel(communityId, channelId, "target_groups,message_types,pinned_message,upcoming_message")
			if (!channelResponse.isSuccessful) {
				return null
			}
			// A successful response with an empty body throws here, and the catch below turns that
			// into null.
			channelResponse.body()!!.also {
				channelDao.insertChannel(it)
			}
		} catch (e: Throwable) {
			null
		}
	}

	fun followChannel(channel: Channel): LiveData<Resource<Channel>> {
		return object : NetworkResource<Channel>() {

			override fun createCall(): Call<Channel> {
				return timelineApi.followChannel(channel.communityId, channel.id)
			}

			override fun onSuccess(payload: Channel?) {
				super.onSuccess(payload)
				// A newly followed channel is stored as selected.
				payload!!.selected = true
				appExecutors.diskIO().execute(Runnable { channelDao.updateChannel(payload) })

			}

		}.asLiveData()
	}

	fun unFollowChannel(channel: Channel): LiveData<Resource<Channel>> {
		return object : NetworkResource<Channel>() {

			override fun createCall(): Call<Channel> {
				return timelineApi.unFollowChannel(channel.communityId, channel.id)
			}

			override fun onSuccess(payload: Channel?) {
				super.onSuccess(payload)
				// The server's copy keeps the selected state of the channel passed in, so
				// unfollowing does not change the selection.
				payload!!.selected = channel.selected
				appExecutors.diskIO().execute(Runnable { channelDao.updateChannel(payload) })

			}
		}.asLiveData()
	}

	fun markChannelRead(communityId: String, channelId: String) {
		// Failures are ignored, and the channel is marked read locally only after a successful
		// server response.
		timelineApi.markChannelRead(communityId, channelId).enqueue(object : Callback<Void> {
			override fun onFailure(call: Call<Void>, t: Throwable) {
			}

			override fun onResponse(call: Call<Void>, response: Response<Void>) {
				if (response.isSuccessful)
					appExecutors.diskIO().execute {
						channelDao.setChannelRead(channelId)
					}
			}

		})
	}


}
