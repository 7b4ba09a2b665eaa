package app.listing

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.ixretec.ixretec.api.network.NetworkState

/**
 * A paged list for the UI, with the state of its page requests and the actions to reload it.
 */
data class Listing<T : Any>(
    val pagedList: LiveData<PagedList<T>>,
    /**
     * The outcome of the last request for a further page.
     */
    val networkState: LiveData<NetworkState>,
    /**
     * The outcome of the last [refresh].
     */
    val refreshState: LiveData<NetworkState>,
    /**
     * Loads the list again from its first page.
     */
    val refresh: () -> Unit,
    /**
     * Sends a failed page request again.
     */
    val retry: () -> Unit
)
