/*
 * Runs the community step of sign-up against a SignUpViewModel shared across the login navigation
 * graph. Typed search text is pushed into the view model's search LiveData. The view model answers
 * through two observed LiveData: community cards, shown in a single-choice list, and the
 * member-type options of the chosen community, shown in a spinner whose first row is a label. A
 * tap on a row or a spinner choice is sent back to the view model, which re-emits both lists with
 * the choice marked. The next button is enabled only while a member type is selected.
 */
package com.ixretec.ixretec.ui.login.sign_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckedTextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentSignUpCompanyBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.mvp.Resource
import extensions.viewBinding
import items.CommunityCardItem
import items.EntityTypeOption

/**
 * The first sign-up step: the communities of the brand, searchable, and how one joins the chosen
 * one (as a company or as a household).
 */
class SignUpCompanyFragment : Fragment(R.layout.fragment_sign_up_company) {

    private val binding by viewBinding(FragmentSignUpCompanyBinding::bind)

    /**
     * Scoped to login_nav_graph, so the other sign-up screens in that graph get this same instance
     * and the choices made here.
     */
    private val viewModel: SignUpViewModel by hiltNavGraphViewModels(R.id.login_nav_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The brand comes from a string resource and is set again each time the view is created.
        viewModel.setBrandId(getString(R.string.brand))

        // Taps go straight to selectCommunity; the checked row changes only when the view model
        // emits new cards.
        val communityAdapter = CommunityAdapter(viewModel::selectCommunity)
        binding.communityList.adapter = communityAdapter
        // A null editable is stored as a null search text.
        binding.search.editText!!.doAfterTextChanged { viewModel.getSearchText().value = it?.toString() }
        viewModel.communityCards.observe(viewLifecycleOwner) { onCommunitiesChanged(communityAdapter, it) }

        viewModel.memberTypeOptions.observe(viewLifecycleOwner, ::onMemberTypesChanged)
        binding.memberType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The first row is the label, which chooses nothing.
                (parent.getItemAtPosition(position) as EntityTypeOption?)?.let { viewModel.selectMemberType(it.type) }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        binding.nextButton.setOnClickListener {
            findNavController().navigate(R.id.action_signUpCompanyFragment_to_signUpEmailFragment)
        }
    }

    private fun onCommunitiesChanged(adapter: CommunityAdapter, resource: Resource<List<CommunityCardItem>>) {
        // While loading, only the progress bar shows. The empty text appears once loading ends
        // with null or no data, for example after an error that carries no list.
        val loading = resource.status == Resource.Status.LOADING
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.emptyText.visibility = if (!loading && resource.data.isNullOrEmpty()) View.VISIBLE else View.GONE
        // A null list clears the rows.
        adapter.submitList(resource.data)
    }

    /**
     * The member types of the chosen community; next is possible once one of them is chosen.
     */
    private fun onMemberTypesChanged(options: List<EntityTypeOption>?) {
        val items = options.orEmpty()
        // A new adapter is set on every emission; the lambda labels a household option differently
        // from the company label used for every other type.
        binding.memberType.adapter = SpinnerLabelAdapter(requireContext(), items, getString(R.string.signup_member_type)) {
            when (it.type) {
                EntityType.HOUSEHOLD -> getString(R.string.signup_member_type_household, it.communityName)
                else -> getString(R.string.signup_member_type_company, it.communityName)
            }
        }
        // Position 0 is the label, so indices shift by one. With options [company, household
        // (selected)] indexOfFirst gives 1 and the spinner shows position 2. With none selected it
        // gives -1, which lands on 0, the label.
        binding.memberType.setSelection(items.indexOfFirst { it.selected == true } + 1)
        // The same check gates the next button, so it stays disabled while the label row is
        // showing.
        binding.nextButton.isEnabled = items.any { it.selected == true }
    }

    /**
     * The communities, the chosen one checked; a tap chooses one.
     */
    private class CommunityAdapter(private val onSelect: (CommunityCardItem) -> Unit) :
        ListAdapter<CommunityCardItem, CommunityAdapter.ViewHolder>(Diff) {

        class ViewHolder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

        /**
         * The framework's simple_list_item_single_choice layout has a CheckedTextView as its root,
         * which is what makes the cast work.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position)
            holder.view.text = item.name
            holder.view.isChecked = item.selected == true
            /**
             * The click listener captures the item bound at this position; a later bind replaces
             * it.
             */
            holder.view.setOnClickListener { onSelect(item) }
        }

        private object Diff : DiffUtil.ItemCallback<CommunityCardItem>() {
            /**
             * Rows match by community id; a row is rebound only when equals reports a change, such
             * as a different selected flag.
             */
            override fun areItemsTheSame(oldItem: CommunityCardItem, newItem: CommunityCardItem) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: CommunityCardItem, newItem: CommunityCardItem) = oldItem == newItem
        }
    }
}
