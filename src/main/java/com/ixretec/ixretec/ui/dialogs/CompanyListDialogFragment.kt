/*
 * Shows a dialog listing the members linked to a message or to a reply, with a title chosen by
 * list kind. It shows a progress bar, an empty or network-error notice, and opens a member's
 * profile on tap. newInstance puts a message or a reply into the arguments, together with the
 * kind. onCreateDialog reads them back, asks the view model for the matching list and observes it
 * while the dialog lives.
 */
package com.ixretec.ixretec.ui.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.binding.DialogCompanyListBinding
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.profile.CompanyActivity
import members.MemberViewHolders
import members.ProfileItemClickListener
import views.hide
import views.show

/**
 * Who liked, voted, attended, replied to or filled in a message, or liked a reply; also the members
 * of a message's group. A tap on a member opens its profile. The list comes from the view model
 * factory of the screen that opens this dialog.
 */
class CompanyListDialogFragment : DialogFragment() {

    enum class ListType {
        SURVEY_SUBMISSIONS, SURVEY_SUBMISSIONS_USERS, LIKES, VOTES, ATTENDS, QUICKLIST, REPLIES
    }

    /**
     * The view model belongs to this dialog but is built by the parent fragment's factory;
     * requireParentFragment throws if the dialog was not added through a fragment's child fragment
     * manager.
     */
    private val viewModel: CompanyListDialogViewModel by viewModels(
        factoryProducer = { requireParentFragment().defaultViewModelProviderFactory }
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Both newInstance functions always store the kind, and a bundle without it fails at this
        // cast.
        val type = args.getSerializable(ARG_TYPE) as ListType
        val binding = DialogCompanyListBinding.inflate(layoutInflater, null, false)
        val adapter = MemberViewHolders(requireContext(), object : ProfileItemClickListener {
            override fun onItemClick(item: ProfileListItem, sharedElement: View) {
                openProfile(item)
            }
        })
        binding.memberList.adapter = adapter

        // A message takes precedence. Without one, a reply must be present, because the cast to
        // Reply below fails on null.
        val message = args.getSerializable(ARG_MESSAGE) as Message?
        val list = if (message != null) {
            viewModel.loadListByType(type, message, false)
        } else {
            viewModel.loadReplyListByType(type, args.getSerializable(ARG_REPLY) as Reply, false)
        }
        // Observed with the fragment itself as owner, since this dialog builds its content in
        // onCreateDialog and has no fragment view.
        list.observe(this) { r ->
            val items = r.data ?: emptyList()
            adapter.setItems(items)
            if (r.status == Resource.Status.LOADING) binding.progressBar.show() else binding.progressBar.hide()
            if (r.status != Resource.Status.LOADING && items.isEmpty()) binding.emptyText.show() else binding.emptyText.hide()
            if (r.status == Resource.Status.ERROR) binding.emptyText.setText(R.string.error_network)
        }

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(titleOf(type))
            .setView(binding.root)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    private fun openProfile(item: ProfileListItem) {
        val intent = Intent(requireContext(), CompanyActivity::class.java)
        // Account items open the profile by account id; every other profile type is opened as a
        // company.
        if (item.profileType == ProfileListItem.TYPE.ACCOUNT) {
            intent.putExtra(CompanyActivity.EXTRA_ACCOUNT_ID, item.id)
        } else {
            intent.putExtra(CompanyActivity.EXTRA_COMPANY_ID, item.id)
        }
        startActivity(intent)
    }

    @StringRes
    private fun titleOf(type: ListType) = when (type) {
        // Both survey kinds share one title.
        ListType.SURVEY_SUBMISSIONS, ListType.SURVEY_SUBMISSIONS_USERS -> R.string.msgs_list_survey_submissions
        ListType.LIKES -> R.string.msgs_list_likes
        ListType.VOTES -> R.string.msgs_list_votes
        ListType.ATTENDS -> R.string.msgs_list_attends
        ListType.QUICKLIST -> R.string.msgs_list_group
        ListType.REPLIES -> R.string.msgs_list_replies
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_MESSAGE = "message"
        private const val ARG_REPLY = "reply"

        /**
         * Each factory stores exactly one of message or reply, and that choice decides which
         * branch onCreateDialog takes.
         */
        fun newInstance(message: Message, type: ListType) = CompanyListDialogFragment().apply {
            arguments = bundleOf(ARG_MESSAGE to message, ARG_TYPE to type)
        }

        fun newInstance(reply: Reply, type: ListType) = CompanyListDialogFragment().apply {
            arguments = bundleOf(ARG_REPLY to reply, ARG_TYPE to type)
        }
    }
}
