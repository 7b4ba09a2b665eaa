/*
 * Shows a paged list of issues in a RecyclerView, with a row of removable filter chips above it.
 * The view model belongs to the parent fragment, so every child of that parent using the same
 * class shares its filters and issue flows. On view creation the fragment restores the saved
 * filters into the view model. While the view is started, it then collects three flows: paging
 * data goes into the adapter, load states drive the swipe-refresh spinner, and each filters
 * emission is saved back to Storage and redrawn as chips. Closing a chip writes a reduced copy of
 * the filters to the view model, which comes back through the filters flow and redraws the chips.
 */
package com.ixretec.ixretec.ui.issuereporting

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import databinding.IssuesRecyclerLayoutBinding
import com.ixretec.ixretec.api.model.IssueFilters
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.ui.messages.MessageFragment
import com.ixretec.ixretec.util.ApprovalStateFormatter
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.chip.Chip
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import navigation.NavigationController
import storage.Storage

class IssueListFragment : BindingHiltFragment<IssuesRecyclerLayoutBinding>(
    R.layout.issues_recycler_layout
), ActionListener {

    /**
     * The owner and factory both come from requireParentFragment(), so filters set here are
     * visible to any other fragment that reads this view model under the same parent.
     */
    private val viewModel by viewModels<IssueReportingViewModel>(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { requireParentFragment().defaultViewModelProviderFactory }
    )

    private lateinit var adapter: IssueReportingAdapter

    @Inject
    lateinit var navigationController: NavigationController

    lateinit var listType: String

    companion object {
        /**
         * The type travels in the arguments under "listType", so it survives fragment recreation
         * and onCreate reads it back from there.
         */
        fun newInstance(type: String): IssueListFragment {
            return IssueListFragment().apply {
                arguments = Bundle().apply { putString("listType", type) }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = IssuesRecyclerLayoutBinding.inflate(inflater, container, false)

    override val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.swipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no argument the fragment shows all issues. Only "myIssues" selects the
        // own-issues flow.
        listType = arguments?.getString("listType") ?: "allIssues"
        // The adapter is built in onCreate, so it is created once per fragment instance and not
        // once per view; its observer reads binding only when the callback fires.
        adapter = createAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity is handed to the controller here, before any item click can reach
        // openMessage.
        navigationController.setActivity(activity as AppCompatActivity?)

        val rv = binding.recyclerView
        rv.adapter = adapter

        // The filters collector below writes to the same "issues.filters" key, so this reads back
        // whatever was last rendered; with nothing stored, an empty IssueFilters is used.
        val filters = Storage.get<IssueFilters>(requireContext(), "issues.filters", IssueFilters::class.java) ?: IssueFilters()
        viewModel.setFilters(filters)

        val flowData: Flow<PagingData<IssueV2>> =
            if (listType == "myIssues") viewModel.myIssues else viewModel.issues

        // Observe issues
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // collectLatest cancels a pending submitData when a newer PagingData arrives, so only
            // the latest generation reaches the adapter.
            flowData.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }


        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only the refresh state turns the spinner on; loading further pages through append or
            // prepend does not show it.
            adapter.loadStateFlow.collectLatest { loadStates ->
                binding.swipeRefreshLayout.isRefreshing =
                    loadStates.refresh is LoadState.Loading
            }
        }

        // Observe filters to update chips, and keep them under "issues.filters", so a filter
        // cleared by its chip stays cleared when a tab view is created again
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.filters.collectLatest { filters ->
                Storage.putObject(requireContext(), "issues.filters", filters)
                renderFilterChips(filters)
            }
        }


        // When the fragment is rebuilt from saved state, no forced refresh happens, and the new
        // adapter takes its data from the flow collector above.
        if (savedInstanceState == null) {
            adapter.refresh()  // Initial load only
        }
    }

    override fun onIssueClicked(issue: IssueV2, view: View) {
        val issueId = issue.id
        // The clicked view is passed along with the issue id, and ISSUES tells the message screen
        // where it was opened from.
        navigationController.openMessage(
            issueId,
            MessageFragment.Origin.ISSUES,
            view
        )
    }

    override fun onRefresh() {
        // A pull-to-refresh reloads the list from its first page; the load-state collector keeps
        // the spinner visible until that refresh ends.
        adapter.refresh()
    }

    private fun createAdapter(): IssueReportingAdapter {
        val adapter = IssueReportingAdapter(requireContext(), this)
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(
                positionStart: Int,
                itemCount: Int
            ) {
                // Only inserts at position 0 scroll the list to the top, for example new items
                // after a refresh; pages appended further down leave the scroll position alone.
                if (positionStart == 0) {
                    // The scroll is posted, so it runs after the RecyclerView has laid out the
                    // inserted items.
                    binding.recyclerView.post {
                        binding.recyclerView.layoutManager!!.smoothScrollToPosition(
                            binding.recyclerView, null,
                            0
                        )
                    }
                }
            }
        })
        return adapter
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun renderFilterChips(filters: IssueFilters) {
        // All chips are rebuilt on each emission, so a filter that has been cleared leaves no
        // stale chip behind.
        binding.chipGroup.removeAllViews()

        fun createFilterChip(label: CharSequence, onClick: (View) -> Unit): Chip {
            return (layoutInflater.inflate(
                R.layout.chip_filter_icon,
                binding.chipGroup,
                false
            ) as Chip).apply {
                text = label
                setOnCloseIconClickListener { onClick(it) }
            }
        }

            // Each close handler copies viewModel.filters.value at click time instead of the
            // rendered filters, so filter changes made after this render are kept.
            if (filters.status.isNotEmpty()) {
                val label = TextUtils.concat(
                    getString(R.string.incident_status), ": ",
                    filters.status.joinToString {
                        ApprovalStateFormatter.getText(requireContext(), it)
                    }
                )

                binding.chipGroup.addView(
                    createFilterChip(label) {
                        viewModel.setFilters(viewModel.filters.value.copy(status = emptySet()))
                    }
                )
            }

            // A chip is shown only for non-null, non-empty categories; clearing it nulls both
            // categories and categoryIds, so the labels and the ids stay in step.
            if (!filters.categories.isNullOrEmpty()) {
                val label = TextUtils.concat(
                    getString(R.string.incident_category), ": ",
                    filters.categories.joinToString(transform = CategoryLabelFunction)
                )

                binding.chipGroup.addView(
                    createFilterChip(label) {
                        viewModel.setFilters(viewModel.filters.value.copy(categories = null, categoryIds = null))
                    }
                )
            }

            if (!filters.issueNumber.isNullOrEmpty()) {
                val label = TextUtils.concat(
                    getString(R.string.issue_number), ": ",
                    filters.issueNumber
                )

                binding.chipGroup.addView(
                    createFilterChip(label) {
                        viewModel.setFilters(viewModel.filters.value.copy(issueNumber = null))
                    }
                )
            }

            // Any non-empty assigneeAccount shows the single "assigned to me" chip, whatever ids
            // it holds.
            if (filters.assigneeAccount.isNotEmpty()) {
                val label = getString(R.string.assigned_to_me)

                binding.chipGroup.addView(
                    createFilterChip(label) {
                        viewModel.setFilters(viewModel.filters.value.copy(assigneeAccount = emptySet()))
                    }
                )
            }

            // The chip shows only if some reportedByAccount id has no matching item. For example,
            // with ids {a, b} and items for {a} only, b is unmatched, so the chip shows, and
            // closing it leaves ids {a}.
            if (filters.reportedByAccount.any { s -> filters.reportedByAccountItems.none { it.id == s } }) {
                val label = getString(R.string.reported_by_me)

                binding.chipGroup.addView(
                    createFilterChip(label) {
                        // The ids with items stay, as the "reported by" chip still shows them.
                        viewModel.setFilters(viewModel.filters.value.let { f -> f.copy(reportedByAccount = f.reportedByAccount.filter { s -> f.reportedByAccountItems.any { it.id == s } }.toSet()) })
                    }
                )
            }



            filters.createdAt?.let {
                // The stored key is mapped to its display text by position, since date_filter_keys
                // and date_filter_values are read as parallel arrays with matching indexes.
                val idx = resources.getStringArray(R.array.date_filter_keys).indexOf(it)
                val value = resources.getStringArray(R.array.date_filter_values)[idx]

                val label = TextUtils.concat(
                    getString(R.string.created_at), ": ",
                    value
                )

                binding.chipGroup.addView(
                    createFilterChip(label) {
                        viewModel.setFilters(viewModel.filters.value.copy(createdAt = null))
                    }
                )
            }

            // lastActivity uses the same key-to-label lookup in the parallel arrays as createdAt.
            filters.lastActivity?.let {
                val idx = resources.getStringArray(R.array.date_filter_keys).indexOf(it)
                val value = resources.getStringArray(R.array.date_filter_values)[idx]

                val label = TextUtils.concat(
                    getString(R.string.activity), ": ",
                    value
                )

                binding.chipGroup.addView(
                    createFilterChip(label) {
                        viewModel.setFilters(viewModel.filters.value.copy(lastActivity = null))
                    }
                )
            }


        // Account items and company items share one "reported by" chip. Closing it empties the ids
        // and the items of both kinds, which also removes any "reported by me" ids.
        val reportedByItems = filters.reportedByAccountItems + filters.reportedByCompanyItems
        if (reportedByItems.isNotEmpty()){
            val label = TextUtils.concat(
                getString(R.string.reported_by), ": ",
                reportedByItems.joinToString(transform = ProfileTitleLabelFunction)
            )

            binding.chipGroup.addView(
                createFilterChip(label) {
                    viewModel.setFilters(viewModel.filters.value.copy(reportedByAccount = emptySet(), reportedByAccountItems = emptySet(), reportedByCompanyItems = emptySet(), reportedByCompany = emptySet()))                }
            )
        }

    }

}
