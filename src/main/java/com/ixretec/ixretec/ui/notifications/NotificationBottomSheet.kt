/*
 * Reads a SignupRequest from its arguments and fills the sheet with the requesting account and the
 * target company. It answers through the NotificationViewModel owned by the parent fragment. The
 * sheet must be built with newInstance so that the argument exists. A button press reads the
 * chosen right and observes the answer's LiveData. That drives the progress bar and locks both
 * buttons while the call runs, and on success it reloads the shared list before closing.
 */
package com.ixretec.ixretec.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.binding.SignupRequestDialogBinding
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.Profile
import views.hide
import views.show

/**
 * A sign-up request to the company: who asks, for which company, with the right to give. Accepting
 * or denying it answers the request and closes the sheet, after which the list reloads.
 */
class NotificationBottomSheet : BaseBottomSheetDialog() {

    /** The notification list's view model, which also reloads the list once answered. */
    private val viewModel: NotificationViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SignupRequestDialogBinding.inflate(inflater, container, false)
        // This cast throws if the argument is missing or is not a SignupRequest; newInstance is
        // where it gets set.
        val request = requireArguments().getSerializable(ARG_REQUEST) as SignupRequest
        binding.dialogHeader.text = getString(R.string.msgs_signup_request, HtmlUtils.fromHtml(request.toCompany.name))

        val account = request.account
        // A request without an account hides the whole requester block instead of leaving its
        // fields empty.
        if (account == null) {
            binding.userWrapper.hide()
        } else {
            Profile.loadAccountAvatar(requireContext(), account, binding.userLogo, Profile.Size.MEDIUM)
            binding.userName.text = HtmlUtils.fromHtml(account.name)
            binding.userFunction.text = account.function
            binding.userEmail.text = account.email
            binding.userPhone.text = account.contact?.phone
        }
        Profile.loadCompanyLogo(requireContext(), request.toCompany, binding.companyLogo, Profile.Size.MEDIUM)
        binding.companyName.text = HtmlUtils.fromHtml(request.toCompany.name)
        binding.companyAdress.text = request.toCompany.addressLine
        // Roles are not given from here.
        binding.selectRoleGroup.hide()

        binding.acceptButton.setOnClickListener { answer(binding, request, true) }
        binding.denyButton.setOnClickListener { answer(binding, request, false) }
        return binding.root
    }

    private fun answer(binding: SignupRequestDialogBinding, request: SignupRequest, accept: Boolean) {
        // Any checked id other than admin or spectator falls back to the user right, including -1
        // when nothing is checked. When denying, the view model drops the right anyway.
        val right = when (binding.selectRight.checkedRadioButtonId) {
            R.id.select_right_admin -> RIGHT_ADMIN
            R.id.select_right_spectator -> RIGHT_SPECTATOR
            else -> RIGHT_USER
        }
        // Each tap makes a new call and a new observer. Both buttons stay disabled while the
        // status is LOADING, so a second answer is not sent while one is running.
        viewModel.answer(request, accept, right).observe(viewLifecycleOwner) { r ->
            if (r.status == Resource.Status.LOADING) binding.progressBar.show() else binding.progressBar.hide()
            binding.acceptButton.isEnabled = r.status != Resource.Status.LOADING
            binding.denyButton.isEnabled = r.status != Resource.Status.LOADING
            if (r.status == Resource.Status.SUCCESS) {
                // refresh goes to the view model owned by the parent fragment, so the list behind
                // the sheet reloads even though this sheet closes right after.
                viewModel.refresh()
                dismiss()
            }
        }
    }

    companion object {
        private const val ARG_REQUEST = "signupRequest"
        /**
         * These right values are sent only with an accepted request.
         */
        private const val RIGHT_ADMIN = "admin"
        private const val RIGHT_USER = "user"
        private const val RIGHT_SPECTATOR = "spectator"

        /**
         * This is the way to create the sheet, because onCreateView requires the request argument
         * it stores.
         */
        fun newInstance(request: SignupRequest) = NotificationBottomSheet().apply {
            arguments = bundleOf(ARG_REQUEST to request)
        }
    }
}
