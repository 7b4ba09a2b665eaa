/*
 * Shows a loaded list in a recycler view on top of the binding fragment. The adapter is created
 * once per fragment and attached again to every new view, and each Resource the observer receives
 * goes through onResourceChanged, where subclasses take the list in submitMessages.
 */
package v4

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixretec.ixretec.mvp.Resource

/**
 * A [BaseBindingFragment] that shows a loaded resource in a recycler view. The adapter is made in
 * onCreate, so it outlives the view; each emission of [resourceObserver] drives the refresh
 * indicator, the list and the error message.
 */
abstract class BaseRecyclerFragment<V : ViewBinding, Adapter : RecyclerView.Adapter<*>, DataType>(@LayoutRes layoutId: Int) :
    BaseBindingFragment<V>(layoutId) {

    lateinit var messageAdapter: Adapter
        private set

    val resourceObserver: Observer<Resource<List<DataType>>> = Observer { onResourceChanged(it) }

    abstract val recyclerView: RecyclerView

    abstract fun createAdapter(): Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messageAdapter = createAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A layout manager already set by the layout or a subclass is kept; only a missing one
        // becomes a vertical LinearLayoutManager.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
        // Needed on every new view, because the adapter outlives the view that onDestroyView
        // drops.
        recyclerView.adapter = messageAdapter
    }

    open fun submitMessages(data: List<DataType>) {
    }

    open fun onResourceChanged(r: Resource<out List<DataType>>?) {
        if (r == null) {
            return
        }
        // The indicator spins only while loading, so both SUCCESS and ERROR stop it.
        swipeRefreshLayout.isRefreshing = r.status == Resource.Status.LOADING
        // A list is handed on whatever the status, so a loading or failed resource that still
        // carries data shows it.
        r.data?.let { submitMessages(it) }
        if (r.status == Resource.Status.ERROR) {
            showError(r)
        }
    }

    /**
     * Hands the loaded item to [onMessageLoaded].
     */
    fun onSuccess(data: Resource<*>) {
        onMessageLoaded(data.data)
    }

    open fun onMessageLoaded(data: Any?) {
    }

    open fun showErrorDialog(from: Resource<out DataType>) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(errorMessage(from))
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
