/*
 * Lists, page by page, the submissions the service handles. The shared view model's paged flow
 * feeds the adapter. The adapter's refresh state drives the swipe-refresh spinner and the empty
 * notice, and a pull reloads. The view model is scoped to the nav_forms graph, so every screen in
 * that graph that asks for it gets the same instance.
 */
package com.ixretec.ixretec.ui.forms

import android.os.Bundle
import android.view.View
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.chainelsbv.ixretec.heusden.R
import kotlinx.coroutines.flow.collectLatest
import views.hide
import views.show

/**
 * All submissions to the service's forms, for those who handle them, fetched page by page; a tap opens one.
 */
class AllManageSubmissionsFragment : HiltAllManageSubmissionsFragment() {

    private val viewModel: RequestFormsViewModel by hiltNavGraphViewModels(R.id.nav_forms)

    private val adapter = SubmissionAdapter { submission ->
        findNavController().navigate(
            AllManageSubmissionsFragmentDirections.actionAllManageSubmissionsFragmentToRequestSubmissionViewFragment(submission.id)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bookingsRecycler.adapter = adapter

        // collectLatest drops an unfinished submitData when newer paging data arrives. Both
        // collectors are tied to the view lifecycle and suspend while the view is below started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.serviceSubmissions.collectLatest { adapter.submitData(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            adapter.loadStateFlow.collectLatest { loadStates ->
                val loading = loadStates.refresh is LoadState.Loading
                swipeRefreshLayout.isRefreshing = loading
                // The empty notice shows once loading is done and nothing came.
                if (!loading && adapter.itemCount == 0) binding.emptyHistory.root.show() else binding.emptyHistory.root.hide()
            }
        }
    }

    override fun onRefresh() {
        // Reloads from the first page, and the load-state collector turns the spinner off once the
        // load is done.
        adapter.refresh()
    }
}
