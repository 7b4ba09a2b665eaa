package v4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.mvp.Resource

/**
 * A fragment whose view is a view binding with a pull-to-refresh layout. The binding lives from
 * onCreateView to onDestroyView; a pull on the refresh layout calls [onRefresh].
 */
abstract class BaseBindingFragment<V : ViewBinding>(@LayoutRes layoutId: Int) : Fragment(layoutId),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * The binding, or null while there is no view.
     */
    var binding_ref: V? = null
        private set

    /**
     * The binding of the current view. Throws when read while there is no view.
     */
    val binding: V
        get() = binding_ref!!

    abstract val swipeRefreshLayout: SwipeRefreshLayout

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): V

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = createBinding(inflater, container)
        binding_ref = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding_ref = null
    }

    open fun showSnackbar(@StringRes msgId: Int) {
        view?.let { Snackbar.make(it, msgId, Snackbar.LENGTH_SHORT).show() }
    }

    /**
     * Tells the user that a request failed: a refused one as not allowed, any other as a network
     * error.
     */
    fun showError(resource: Resource<*>) {
        showSnackbar(errorMessage(resource))
    }

    @StringRes
    protected fun errorMessage(resource: Resource<*>): Int =
        if (resource.error?.errorType == Resource.ErrorType.FORBIDDEN) R.string.forbidden_message_error
        else R.string.error_network
}
