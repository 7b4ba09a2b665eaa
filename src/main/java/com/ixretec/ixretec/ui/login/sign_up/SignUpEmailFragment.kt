/*
 * Lets a new user pick a company or household and give an e-mail address before the account step.
 * Text typed in the company field becomes the search query. The view model answers with paged
 * results, which ProfileAdapter lists, and a tap on a row stores the pick and writes its title
 * into the field. Pressing next needs a stored pick, then observes the server's check of the
 * address and moves to the account step on success. The pick and the query live in a view model
 * shared across the login graph, so later steps see the same state.
 */
package com.ixretec.ixretec.ui.login.sign_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentSignUpEmailBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.SignupValidationResult
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import extensions.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The second sign-up step: the company or household one joins, found by typing in its field and
 * picked from the results, and one's e-mail address, which the server checks before the next step.
 */
class SignUpEmailFragment : Fragment(R.layout.fragment_sign_up_email) {

    private val binding by viewBinding(FragmentSignUpEmailBinding::bind)

    /**
     * Scoped to the login navigation graph, so every fragment of that graph gets this same
     * instance and the pick made here is still there in later steps.
     */
    private val viewModel: SignUpViewModel by hiltNavGraphViewModels(R.id.login_nav_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same title resource becomes the hint of the company field, so the field names
        // whatever the title names.
        viewModel.title.observe(viewLifecycleOwner) {
            binding.title.setText(it.resId)
            binding.companyEmail.selectCompany.hint = getString(it.resId)
        }

        val memberAdapter = ProfileAdapter(::select)
        binding.memberList.adapter = memberAdapter
        // Only the refresh state drives the progress bar; loading further pages while scrolling
        // does not show it.
        memberAdapter.addLoadStateListener {
            binding.progressBar.visibility = if (it.refresh is LoadState.Loading) View.VISIBLE else View.GONE
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops whenever the view drops below STARTED and starts again on return;
            // collectLatest abandons submitting an older PagingData once a newer one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.memberCards.collectLatest(memberAdapter::submitData)
            }
        }

        // Typing anything but the picked name searches again and drops the pick.
        binding.companyEmail.selectCompanyEditText.doAfterTextChanged { text ->
            if (text.toString() != viewModel.getSelectedProfile().value?.title) {
                // Clearing the pick means validate reports the field as required until a result is
                // tapped again.
                viewModel.getSelectedProfile().value = null
                viewModel.setSearchQuery(text.toString())
            }
        }

        binding.nextButton.setOnClickListener { validate() }
    }

    private fun select(item: ProfileListItem) {
        // The pick is stored before setText, so the text watcher sees text equal to the picked
        // title and neither drops the pick nor searches again.
        viewModel.getSelectedProfile().value = item
        binding.companyEmail.selectCompany.error = null
        binding.companyEmail.selectCompanyEditText.setText(item.title)
    }

    /**
     * With a company or household picked, the server checks the e-mail address; the account step
     * follows when it may sign up.
     */
    private fun validate() {
        // Without a pick the address is not sent at all; only the company field shows an error.
        if (viewModel.getSelectedProfile().value == null) {
            binding.companyEmail.selectCompany.error = getString(R.string.error_required_field)
            return
        }
        binding.companyEmail.yourEmail.error = null
        val email = binding.companyEmail.yourEmailEditText.text.toString().trim()
        // Each press that gets this far starts a new check, observed for as long as the fragment's
        // view lives.
        viewModel.validateEmail(email).observe(viewLifecycleOwner, object : ResourceObserver<Resource<SignupValidationResult?>>() {
            override fun onLoading(resource: Resource<SignupValidationResult?>) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onError(resource: Resource<SignupValidationResult?>) {
                binding.progressBar.visibility = View.GONE
                // The server's own message is shown when the error body has one; otherwise a
                // generic network error is shown.
                binding.companyEmail.yourEmail.error =
                    resource.error?.errorBody?.message ?: getString(R.string.error_network)
            }

            override fun onSuccess(resource: Resource<SignupValidationResult?>) {
                binding.progressBar.visibility = View.GONE
                findNavController().navigate(R.id.action_signUpEmailFragment_to_signUpAccountFragment)
            }
        })
    }

    /**
     * The companies or households found; a tap picks one.
     */
    private class ProfileAdapter(private val onSelect: (ProfileListItem) -> Unit) :
        PagingDataAdapter<ProfileListItem, ProfileAdapter.ViewHolder>(Diff) {

        class ViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            /**
             * Placeholders come back from getItem as null; such a row is skipped.
             */
            val item = getItem(position) ?: return
            holder.view.text = item.title
            /**
             * The listener captures the item bound now, and each rebinding replaces it.
             */
            holder.view.setOnClickListener { onSelect(item) }
        }

        private object Diff : DiffUtil.ItemCallback<ProfileListItem>() {
            override fun areItemsTheSame(oldItem: ProfileListItem, newItem: ProfileListItem) = oldItem.id == newItem.id

            /**
             * Only the title is compared, so a change in any other field of an item with the same
             * id does not rebind its row.
             */
            override fun areContentsTheSame(oldItem: ProfileListItem, newItem: ProfileListItem) = oldItem.title == newItem.title
        }
    }
}
