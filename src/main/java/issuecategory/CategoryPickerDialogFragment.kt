package issuecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.issuereporting.categories.IssueCategoryListViewModel
import com.ixretec.ixretec.util.HtmlUtils
import views.hide
import views.show

/**
 * Picks an issue category from the community's category tree. A category with subcategories opens
 * them; any other category is chosen with a tap, and a tap on a chosen one removes it. When the
 * dialog is made with selectable parents, the opened category itself can be chosen too. The
 * listener is not kept when the dialog is recreated.
 *
 * The view model is made by the parent fragment's factory, so the dialog must be shown as a child
 * of an injected fragment.
 */
class CategoryPickerDialogFragment : DialogFragment() {

    interface Listener {
        fun onCategorySelected(category: IssueCategory)
        fun onCategoryRemoved(category: IssueCategory)
    }

    companion object {
        /**
         * [selectableParents]: whether a category with subcategories can be chosen itself;
         * [selected]: the categories shown as chosen.
         */
        fun create(selectableParents: Boolean, selected: Set<IssueCategory>?): CategoryPickerDialogFragment {
            return CategoryPickerDialogFragment().apply {
                arguments = bundleOf(
                    "selectableParents" to selectableParents,
                    "selected" to ArrayList(selected?.map { it.id }.orEmpty())
                )
            }
        }
    }

    private val viewModel: IssueCategoryListViewModel by viewModels(
        factoryProducer = { requireParentFragment().defaultViewModelProviderFactory }
    )

    private var listener: Listener? = null

    private val selectedIds: List<String>
        get() = requireArguments().getStringArrayList("selected").orEmpty()

    fun setOnCategorySelectedListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setIncludeRootCategories(requireArguments().getBoolean("selectableParents"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_category_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigateUp = view.findViewById<View>(R.id.navigate_up)
        val trail = view.findViewById<TextView>(R.id.breadcrumb_trail)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        val selectButton = view.findViewById<Button>(R.id.select_category)
        val adapter = CategoryAdapter(::onCategoryClick)
        view.findViewById<RecyclerView>(R.id.category_list).adapter = adapter

        navigateUp.setOnClickListener { viewModel.navigateUp() }
        selectButton.setOnClickListener {
            viewModel.selectedCategory.value?.let(::toggle)
        }

        viewModel.breadCrumbs.observe(viewLifecycleOwner) { crumbs ->
            // At the top level there is nothing to go up to and no opened category to choose.
            if (crumbs.isEmpty()) {
                navigateUp.hide()
                selectButton.hide()
            } else {
                navigateUp.show()
                if (requireArguments().getBoolean("selectableParents")) selectButton.show() else selectButton.hide()
            }
        }
        viewModel.breadCrumbTrail.observe(viewLifecycleOwner) { text ->
            trail.text = if (text.isNullOrEmpty()) getString(R.string.incident_category) else HtmlUtils.fromHtml(text.toString())
        }
        viewModel.categories.observe(viewLifecycleOwner) { resource ->
            if (resource?.status == Resource.Status.LOADING) progressBar.show() else progressBar.hide()
            adapter.submitList(resource?.data)
        }
    }

    private fun onCategoryClick(category: IssueCategory) {
        if (category.hasChildren) {
            viewModel.navigateInto(category)
        } else {
            toggle(category)
        }
    }

    private fun toggle(category: IssueCategory) {
        if (category.id in selectedIds) {
            listener?.onCategoryRemoved(category)
        } else {
            listener?.onCategorySelected(category)
        }
    }

    private inner class CategoryAdapter(
        private val onClick: (IssueCategory) -> Unit
    ) : ListAdapter<IssueCategory, CategoryAdapter.CategoryViewHolder>(CategoryDiffCallback) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
            CategoryViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_issue_category, parent, false) as CheckedTextView
            )

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            val category = getItem(position)
            holder.nameView.text = HtmlUtils.fromHtml(category.name)
            holder.nameView.isChecked = category.id in selectedIds
        }

        inner class CategoryViewHolder(val nameView: CheckedTextView) : RecyclerView.ViewHolder(nameView) {
            init {
                nameView.setOnClickListener { onClick(getItem(bindingAdapterPosition)) }
            }
        }
    }

    private object CategoryDiffCallback : DiffUtil.ItemCallback<IssueCategory>() {
        override fun areItemsTheSame(oldItem: IssueCategory, newItem: IssueCategory) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: IssueCategory, newItem: IssueCategory) = oldItem == newItem
    }
}
