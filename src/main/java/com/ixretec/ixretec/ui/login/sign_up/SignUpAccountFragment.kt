package com.ixretec.ixretec.ui.login.sign_up

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import app.binding.FragmentSignUpAccountBinding
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.uploader.FilePickerFragment
import extensions.viewBinding
import storage.Storage

/**
 * The last sign-up step: name, phone and password of the new account, whether other members see
 * its e-mail address and phone number, and a photo. Once the account is created the photo is kept
 * for upload after the login (ConfirmationFragment) and the login logs the new account in.
 */
class SignUpAccountFragment : Fragment(R.layout.fragment_sign_up_account) {

    private val binding by viewBinding(FragmentSignUpAccountBinding::bind)

    private val viewModel: SignUpViewModel by hiltNavGraphViewModels(R.id.login_nav_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.photo_picker,
                FilePickerFragment.newInstance(
                    FilePickerFragment.LayoutManager.LINEAR,
                    FilePickerFragment.PickerOrientation.HORIZONTAL,
                    true,
                    false,
                    R.string.signup_photo
                )
            ).commit()
        }
        binding.createAccountButton.setOnClickListener { createAccount() }
    }

    private fun createAccount() {
        val firstName = required(binding.inputFirstName)
        val lastName = required(binding.inputLastName)
        val password = binding.inputPassword.editText!!.text.toString()
        binding.inputPassword.error = if (password.length < 8) getString(R.string.error_password_invalid) else null
        if (firstName == null || lastName == null || binding.inputPassword.error != null) {
            return
        }

        viewModel.setFirstName(firstName)
        viewModel.setLastName(lastName)
        viewModel.setPhone(binding.inputPhone.editText!!.text.toString().trim().ifEmpty { null })
        viewModel.setPassword(password)
        viewModel.setEmailHidden(!binding.switchEmail.isChecked)
        viewModel.setPhoneHidden(!binding.switchPhone.isChecked)

        // Each read of createAccount sends the request, so it is read once.
        viewModel.createAccount.observe(viewLifecycleOwner, object : ResourceObserver<Resource<Void?>>() {
            override fun onLoading(resource: Resource<Void?>) {
                setBusy(true)
            }

            override fun onError(resource: Resource<Void?>) {
                setBusy(false)
                Snackbar.make(
                    binding.root,
                    resource.error?.errorBody?.message ?: getString(R.string.error_network),
                    Snackbar.LENGTH_LONG
                ).show()
            }

            override fun onSuccess(resource: Resource<Void?>) {
                val picker = childFragmentManager.findFragmentById(R.id.photo_picker) as FilePickerFragment?
                val photos = picker?.getSelectedFiles().orEmpty()
                if (photos.isNotEmpty()) {
                    Storage.putObject(requireContext(), "signup_image_upload", photos)
                }
                // The login observes this and logs in with the e-mail address and password.
                viewModel.signUpCompleted.value = true
                findNavController().popBackStack(R.id.loginFragment, false)
            }
        })
    }

    /**
     * The trimmed text of the field, or null with an error on the field when it is empty.
     */
    private fun required(field: TextInputLayout): String? {
        val text = field.editText!!.text.toString().trim()
        field.error = if (text.isEmpty()) getString(R.string.error_required_field) else null
        return text.ifEmpty { null }
    }

    private fun setBusy(busy: Boolean) {
        binding.progressBar.visibility = if (busy) View.VISIBLE else View.GONE
        binding.createAccountButton.isEnabled = !busy
    }
}
