/*
 * Lets the user build an issue filter in a dialog and hands the result back to the parent
 * fragment. The working filter lives in IssueFilterViewModel, seeded from the parent's
 * IssueReportingViewModel in onViewCreated. Every checkbox, spinner, token field and the issue
 * number field writes changes into it, and its filters LiveData drives showFilters to mirror that
 * state back into the form. onCreate must build both suggestion adapters before onViewCreated
 * attaches them. Applying, from the button or the menu, passes the current filters to the parent
 * view model, stores them under "issues.filters" and dismisses the dialog.
 */
package issuefilter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentFilterBinding
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueFilters
import com.ixretec.ixretec.api.model.IssueStatus
import com.ixretec.ixretec.ui.issuereporting.IssueReportingViewModel
import com.ixretec.ixretec.ui.issuereporting.filter.IssueFilterViewModel
import com.ixretec.ixretec.ui.login.sign_up.SpinnerLabelAdapter
import com.chainelsbv.ixretec.heusden.R
import com.tokenautocomplete.TokenCompleteTextView
import issuecategory.CategoryPickerDialogFragment
import kotlinx.coroutines.runBlocking
import storage.Storage

class FilterDialogFragment : BindingFragment<FragmentFilterBinding>() {
    private val binding get() = requireBinding()

    companion object {
        fun create(): FilterDialogFragment {
            return FilterDialogFragment()
        }
    }

    private val filterViewModel: IssueFilterViewModel by viewModels()
    /**
     * Scoped to the parent fragment and built with its factory, so this dialog and its parent
     * share one instance. requireParentFragment throws if the dialog has no parent fragment.
     */
    private val reportingViewModel: IssueReportingViewModel by viewModels(
        { requireParentFragment() }, factoryProducer = { requireParentFragment().defaultViewModelProviderFactory }
    )

    /**
     * Both adapters are assigned in onCreate and read in onViewCreated, so that order must hold.
     */
    private lateinit var reportedByAdapter: ProfileSuggestionAdapter
    private lateinit var assignedToAdapter: ProfileSuggestionAdapter

    /**
     * While true, showFilters copies the issue number from the filters into the field, and the
     * watcher swallows that text change; with no number stored, showFilters clears it at once.
     * Once it is cleared, filter updates no longer overwrite what the user types, so the field's
     * own edits cannot feed back into it.
     */
    var isSyncIssueNumber = true

    // The first change after the issue number was filled in from the filters is skipped.
    private val issueNumberWatcher = object : TextWatcher {

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        // When the field is cleared, an empty string rather than null reaches setIssueNumber,
        // because text?.toString() only yields null for a null text.
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            if (isSyncIssueNumber) isSyncIssueNumber = false
            else filterViewModel.setIssueNumber(text?.toString())
        }

        override fun afterTextChanged(s: Editable?) {}

    }

    /**
     * Setting isChecked or a spinner selection fires the listeners from onViewCreated only when
     * the value actually changes, so the view model follows the reset. The issue number change
     * passes through the watcher, which swallows it while isSyncIssueNumber is true.
     */
    private fun resetFormFields() {
        binding.assigneeAccountCheckBox.isChecked = false
        binding.reportedByAccountCheckBox.isChecked = false
        binding.openCheckBox.isChecked = false
        binding.inProgressCheckBox.isChecked = false
        binding.resolvedCheckBox.isChecked = false
        binding.closedCheckBox.isChecked = false
        binding.createdAtSpinner.setSelection(0)
        binding.activitySpinner.setSelection(0)
        binding.categoryLayout.editText!!.setText("")
        binding.issueNumberLayout.editText!!.setText("")
        binding.reportedByInput.clearAsync()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent's service and its data must already be set when this dialog opens, otherwise the
        // !! throws.
        filterViewModel.setService(reportingViewModel.service.value!!.data!!)
        // If the parent holds no filters, the observer below ignores the null value and the form
        // keeps its defaults.
        filterViewModel.setFilters(reportingViewModel.filters.value)
        filterViewModel.filters.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            showFilters(it)
        }
        reportingViewModel.account.observe(viewLifecycleOwner) {
        }

        binding.applyButton.setOnClickListener {
            applyFilters()
        }

        // With no account loaded, toggling either account box changes only the view and leaves the
        // view model untouched.
        binding.assigneeAccountCheckBox.setOnCheckedChangeListener { button, checked ->
            reportingViewModel.account.value?.also {
                filterViewModel.setAssigneeAccount(it, checked)
            }
        }
        binding.reportedByAccountCheckBox.setOnCheckedChangeListener { button, checked ->
            reportingViewModel.account.value?.also {
                filterViewModel.setReportedByAccount(it, checked)
            }
        }
        // Each status box adds or removes exactly one status, so any combination of the four can
        // be selected.
        binding.openCheckBox.setOnCheckedChangeListener { button, checked ->
            filterViewModel.setStatus(IssueStatus.OPEN, checked)
        }
        binding.inProgressCheckBox.setOnCheckedChangeListener { button, checked ->
            filterViewModel.setStatus(IssueStatus.IN_PROGRESS, checked)
        }
        binding.resolvedCheckBox.setOnCheckedChangeListener { button, checked ->
            filterViewModel.setStatus(IssueStatus.RESOLVED, checked)
        }
        binding.closedCheckBox.setOnCheckedChangeListener { button, checked ->
            filterViewModel.setStatus(IssueStatus.CLOSED, checked)
        }
        // Position 0 means no date filter. Any other position p maps to date_filter_keys[p - 1],
        // so position 2 selects the second key. The values and keys arrays must therefore stay
        // aligned.
        val createdAtItems = resources.getStringArray(R.array.date_filter_values).toList()
        val createdAtAdapter = SpinnerLabelAdapter<String>(requireContext(),
            createdAtItems, getString(R.string.created_at), { it })
        binding.createdAtSpinner.adapter = createdAtAdapter
        binding.createdAtSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                if (position == 0) {
                    filterViewModel.setCreatedAt(null)
                } else {
                    filterViewModel.setCreatedAt(resources.getStringArray(R.array.date_filter_keys)[position - 1])
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                filterViewModel.setCreatedAt(null)
            }
        }
        // Uses the same arrays and the same offset as the created-at spinner, so both spinners
        // read the same keys.
        val activityItems = resources.getStringArray(R.array.date_filter_values).toList()
        val activityAdapter = SpinnerLabelAdapter<String>(requireContext(),
            activityItems, getString(R.string.activity), { it })
        binding.activitySpinner.adapter = activityAdapter
        binding.activitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                if (position == 0) {
                    filterViewModel.setLastActivity(null)
                } else {
                    filterViewModel.setLastActivity(resources.getStringArray(R.array.date_filter_keys)[position - 1])
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                filterViewModel.setLastActivity(null)
            }
        }

        // The reported-by field suggests companies through reportedByAdapter, and its token
        // listener keeps the view model's reported-by items in step with the visible tokens.
        binding.reportedByInput.setAdapter(reportedByAdapter)
        binding.reportedByInput.typeface = ResourcesCompat.getFont(requireContext(), R.font.inter_regular)
        binding.reportedByInput.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete)
        binding.reportedByInput.setTokenListener(object : TokenCompleteTextView.TokenListener<ProfileListItem> {
            override fun onTokenAdded(token: ProfileListItem?) {
                filterViewModel.addReportedByItem(token)
            }

            override fun onTokenRemoved(token: ProfileListItem?) {
                filterViewModel.removeReportedByItem(token)
            }

            // Ignored tokens are not passed on, so they never reach the filters.
            override fun onTokenIgnored(token: ProfileListItem?) {

            }
        })

        // A picker opens on every ACTION_DOWN. It receives the current categories as its
        // preselected set, which requires the filters to be non-null. The event is then handed to
        // the view's own onTouchEvent.
        binding.categoryView.setOnTouchListener { view, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                val pickerFragment = CategoryPickerDialogFragment.create(true, filterViewModel.filters.value!!.categories?.toSet())
                pickerFragment.setOnCategorySelectedListener(object : CategoryPickerDialogFragment.Listener {
                    // The field text is set before dismissing, and the view model is updated
                    // after; removal mirrors this by clearing both.
                    override fun onCategorySelected(category: IssueCategory) {
                        binding.categoryLayout.editText!!.setText(category.name)
                        pickerFragment.dismiss()
                        filterViewModel.setCategory(category)
                    }

                    override fun onCategoryRemoved(category: IssueCategory) {
                        binding.categoryLayout.editText!!.setText("")
                        pickerFragment.dismiss()
                        filterViewModel.clearCategory()
                    }

                })
                pickerFragment.show(childFragmentManager, "pick_category_dialog_fragment")
            }
            // The listener returns the view's own handling result, or true if no view is given.
            view?.onTouchEvent(motionEvent) ?: true
        }

        // The assigned-to field suggests accounts rather than companies.
        binding.assignedToInput.setAdapter(assignedToAdapter)
        // LiveData delivers to an observer only once the view lifecycle is started, so this
        // watcher is in place before showFilters first fills the field.
        binding.issueNumberLayout.editText!!.addTextChangedListener(issueNumberWatcher)
    }

    /**
     * Only checks boxes, selects spinner items and adds tokens; it never unchecks a box or removes
     * a token, so clearing is left to the listeners and resetFormFields. Checking a box fires its
     * listener, which writes the same value back to the view model.
     */
    private fun showFilters(issueFilters: IssueFilters) {
        // Own account is checked when a reported-by id has no matching picked profile item.
        if (issueFilters.reportedByAccount.any { issueFilters.reportedByAccountItems.none { i -> i.id == it } }) {
            // Example: with reportedByAccount [7] and picked items with ids [3], id 7 is
            // unmatched, so the own-account box is checked.
            binding.reportedByAccountCheckBox.isChecked = true
        }
        if (issueFilters.assigneeAccount.isNotEmpty()) {
            binding.assigneeAccountCheckBox.isChecked = true
        }
        for (status in issueFilters.status) {
            when (status) {
                IssueStatus.OPEN -> binding.openCheckBox.isChecked = true
                IssueStatus.IN_PROGRESS -> binding.inProgressCheckBox.isChecked = true
                IssueStatus.RESOLVED -> binding.resolvedCheckBox.isChecked = true
                IssueStatus.CLOSED -> binding.closedCheckBox.isChecked = true
            }
        }
        issueFilters.createdAt?.also {
            // indexOf returns -1 for an unknown key, and the + 1 turns that into position 0,
            // meaning no filter; a known key at index k selects position k + 1.
            binding.createdAtSpinner.setSelection(resources.getStringArray(R.array.date_filter_keys).indexOf(it) + 1)
        }
        issueFilters.lastActivity?.also {
            binding.activitySpinner.setSelection(resources.getStringArray(R.array.date_filter_keys).indexOf(it) + 1)
        }
        issueFilters.categories?.also {
            // Only the first category's name is shown, even when several are set.
            binding.categoryLayout.editText!!.setText(it[0].name)
        }
        if (isSyncIssueNumber) {
            // Example: with issue number "42" the flag stays true and the setText below fires the
            // watcher, which clears the flag and drops that change. With no number, the flag turns
            // false at once. Either way, later updates leave the field alone.
            isSyncIssueNumber = issueFilters.issueNumber != null
            issueFilters.issueNumber?.also {
                binding.issueNumberLayout.editText!!.setText(it)
            }
        }

        // Company tokens are added before account tokens, so companies appear first in the field.
        if (issueFilters.reportedByCompanyItems.isNotEmpty()) {
            for (item in issueFilters.reportedByCompanyItems) {
                binding.reportedByInput.addObjectSync(item)
            }
        }
        if (issueFilters.reportedByAccountItems.isNotEmpty()) {
            for (item in issueFilters.reportedByAccountItems) {
                binding.reportedByInput.addObjectSync(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null constraint yields no suggestions. Otherwise the calling thread blocks until the
        // search returns, running in the view lifecycle scope's context, which is read only when a
        // search runs.
        reportedByAdapter = ProfileSuggestionAdapter(requireContext(), { constraint ->
            if (constraint == null) emptyList() else runBlocking(this.viewLifecycleOwner.lifecycleScope.coroutineContext) {
                filterViewModel.searchCompanies(constraint.toString())
            }
        })
        assignedToAdapter = ProfileSuggestionAdapter(requireContext(), { constraint ->
            if (constraint == null) emptyList() else runBlocking(this.viewLifecycleOwner.lifecycleScope.coroutineContext) {
                filterViewModel.searchAccounts(constraint.toString())
            }
        })
    }

    override fun createContent(parent: ViewGroup): FragmentFilterBinding {
        // Inflates the form and attaches it directly to the container supplied by the base class.
        return FragmentFilterBinding.inflate(layoutInflater, parent, true)
    }

    override fun getTitleResId(): Int {
        return R.string.filters
    }

    override fun getMenuResId(): Int? {
        return R.menu.menu_filter
    }

    /**
     * Only the apply item acts, but every click is reported as handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_filter_apply -> applyFilters()
        }

        return true
    }

    private fun applyFilters() {
        // The same filters object goes to the parent and to storage. The !! requires that the
        // filters are set by then.
        reportingViewModel.setFilters(filterViewModel.filters.value!!)
        Storage.putObject(requireContext(), "issues.filters", filterViewModel.filters.value!!)
        // Dismissal comes last, after the filters have been handed over and stored.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
