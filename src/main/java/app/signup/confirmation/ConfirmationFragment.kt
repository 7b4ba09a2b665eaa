/*
 * Shows the state of a pending sign-up request and lets the user resend the confirmation mail or
 * cancel the request. Once the view exists, the fragment observes the account from the
 * confirmation view model. Each account emission first tries to upload images kept in Storage
 * under "signup_image_upload". If the account has a sign-up request with both a status and an
 * account, it then fills in the status texts and buttons. Cancelling goes through a dialog,
 * deletes the request on the server, and only on success logs out through the activity-scoped
 * account view model.
 */
package app.signup.confirmation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentSignUpConfirmationBinding
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.api.model.SignupRequestStatus
import com.ixretec.ixretec.api.model.Status
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.login.confirmation.SignUpConfirmationViewModel
import com.ixretec.ixretec.ui.main.AccountViewModel
import com.ixretec.ixretec.ui.uploader.UploaderViewModel
import com.ixretec.ixretec.util.HtmlUtils
import com.ixretec.ixretec.util.resolveAttribute
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.reflect.TypeToken
import views.hide
import views.show
import extensions.viewBinding
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import picker.SelectedFile
import storage.Storage
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.auth.api.identity.Identity

class ConfirmationFragment : VerisureFragment() {

    private val confirmationViewModel: SignUpConfirmationViewModel by viewModels()
    private val uploaderViewModel: UploaderViewModel by viewModels()
    /**
     * Scoped to the activity, so the logout below acts on state the hosting activity shares, not
     * on a copy owned by this fragment.
     */
    private val accountViewModel: AccountViewModel by activityViewModels()

    /**
     * Bound to the layout inflated in onCreateView, so it is usable only between onViewCreated and
     * the destruction of the view.
     */
    private val binding: FragmentSignUpConfirmationBinding by viewBinding(FragmentSignUpConfirmationBinding::bind)

    @Inject
    lateinit var analytics: FirebaseAnalytics

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sign_up_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adjust the hosting activity's floating action button
        activity?.findViewById<ExtendedFloatingActionButton>(R.id.fab)?.hide()

        // Observed with the view lifecycle, so callbacks stop when the view is destroyed. Every
        // emission reaches onAccountChanged, so an upload is attempted again on each account
        // update while the stored list is still present.
        confirmationViewModel.loadAccount()
            .observe(viewLifecycleOwner) { onAccountChanged(it) }
    }

    private fun uploadStoredImages(account: Account) {
        // The TypeToken subclass carries the full List<SelectedFile> type, which Gson needs
        // because the element type is erased at runtime.
        val imageList = Storage.get<List<SelectedFile>>(
            context, "signup_image_upload", ImageListTypeToken().type
        )
        // A missing or empty list starts no coroutine, so nothing is uploaded or attached.
        if (null != imageList && imageList.isNotEmpty()) {
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // uploadFiles suspends inside the view-lifecycle coroutine. Only the result at
                    // index 0 is attached; for example, with three stored images, only
                    // uploadResult[0].fileId() reaches attachImage.
                    val uploadResult = uploaderViewModel.uploadFiles(imageList, account.activeCompany)
                    val preferredImage = uploadResult[0].fileId()
                    confirmationViewModel.attachImage(preferredImage)
                        .observe(viewLifecycleOwner) { onUploadResult(it) }
                } catch (t: Throwable) {
                }
            }
        }
    }

    /**
     * The stored list is removed only on SUCCESS. An error or loading result keeps it, so the next
     * account emission retries the upload.
     */
    private fun onUploadResult(result: Resource<*>?) {
        if (result != null && result.status == Resource.Status.SUCCESS) {
            Storage.remove(context, "signup_image_upload")
        }
    }

    /**
     * The dialog buttons use method references. OK starts the cancellation; Back runs an empty
     * handler and the dialog simply closes.
     */
    private fun showCancelDialog() {
        val alertBuilder = MaterialAlertDialogBuilder(requireContext())
        alertBuilder.setMessage(getString(R.string.signup_request_cancel_confirm))
        alertBuilder.setPositiveButton(getString(R.string.ok), ::onCancelConfirmed)
        alertBuilder.setNegativeButton(getString(R.string.back), ::onBackClicked)

        val dialog = alertBuilder.create()
        dialog.show()
    }

    private fun onBackClicked(dialog: DialogInterface, which: Int) {
    }

    private fun onCancelConfirmed(dialog: DialogInterface, which: Int) {
        // The layout is put into its loading state before any network work. The failure branch
        // below is the only place that turns it off again.
        setLoading(binding.parentLayout, binding.progressBar, true)
        analytics.logEvent("signup_cancel", null)
        // Sign out of the sign-in client only when Play services are available
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
            viewLifecycleOwner.lifecycleScope.launch {
                Identity.getSignInClient(requireContext()).signOut().await()
            }
        }
        // The sign-out launched above runs in its own coroutine, so this logout does not wait for
        // it to finish. It waits for the request's deletion on the server, which needs the account.
        viewLifecycleOwner.lifecycleScope.launch {
            // An IOException becomes null, so a network failure and an unsuccessful response take
            // the same error path.
            val deleted = try { confirmationViewModel.cancelSignupRequest() } catch (e: IOException) { null }
            // Comparing with true covers both a null result and isSuccessful == false, and returns
            // before logout so the user stays signed in.
            if (deleted?.isSuccessful != true) {
                setLoading(binding.parentLayout, binding.progressBar, false)
                Snackbar.make(binding.parentLayout, R.string.error_network, Snackbar.LENGTH_LONG).show()
                return@launch
            }
            accountViewModel.logout(getString(R.string.account_type), getString(R.string.authentication_TOKEN))
            confirmationViewModel.loadAccount().removeObservers(viewLifecycleOwner)
        }
    }

    private fun onCancelClicked(view: View) = showCancelDialog()
    private fun onResendClicked(view: View) = resendConfirmationMail()

    private fun resendConfirmationMail() {
        analytics.logEvent("signup_resend_confirm_mail", null)
        // ResourceObserver routes each emission by status. The progress bar shows while loading,
        // hides on error, and on success hides and confirms with a snackbar.
        confirmationViewModel.resendConfirmationMail().observe(viewLifecycleOwner, object : ResourceObserver<Resource<*>>() {
            override fun onError(resource: Resource<*>) = binding.progressBar.hide()
            override fun onLoading(resource: Resource<*>) = binding.progressBar.show()
            override fun onSuccess(resource: Resource<*>) {
                binding.progressBar.hide()
                Snackbar.make(binding.parentLayout, R.string.mail_sent, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The upload runs before the request is checked, so stored images are sent even when the
     * account has no sign-up request.
     */
    private fun onAccountChanged(account: Account?) {
        if (null != account) {
            uploadStoredImages(account)
            val signupRequest: SignupRequest = account.signupRequest ?: return
            // Both fields must be non-null. This check is what makes the !! on request.account in
            // showSignupStatus hold.
            if(null != signupRequest.status && null != signupRequest.account) {
                showSignupStatus(signupRequest)
            }
        }
    }

    private fun showSignupStatus(request: SignupRequest) {
        val requestStatus = request.status
        val email = request.account!!.email
        val companyName = request.toCompany.name
        val communityName = request.toCommunity.name
        // Hidden first so that only AWAITING_EMAIL_CONFIRM shows the resend button; a button left
        // from an earlier status would otherwise stay visible.
        binding.resendMail.hide()

        // Only three branches change the texts. COMPLETED and CANCELED call handlers with empty
        // bodies, and any other status leaves the views as they were.
        when(requestStatus) {
            SignupRequestStatus.AWAITING_EMAIL_CONFIRM -> {
                binding.mailStatusText.text = getString(R.string.not_confirmed)
                binding.mailStatusText.setTextColor(statusColor(Status.StatusEnum.PENDING))
                binding.requestStatusText.text = getString(R.string.not_send)
                binding.requestStatusText.setTextColor(statusColor(Status.StatusEnum.OPEN))
                binding.descriptionText.text = getString(R.string.confirmation_extra_text, email)
                binding.resendMail.show()
                binding.resendMail.text = getString(R.string.signup_resend_mail)
                // The listener is set each time this status is shown, replacing the previous one
                // rather than adding another.
                binding.resendMail.setOnClickListener(::onResendClicked)
            }
            SignupRequestStatus.AWAITING_REQUEST_ACCEPT -> {
                binding.mailStatusText.text = getString(R.string.confirmed)
                binding.mailStatusText.setTextColor(statusColor(Status.StatusEnum.CLOSED))
                binding.requestStatusText.text = getString(R.string.not_confirmed)
                binding.requestStatusText.setTextColor(statusColor(Status.StatusEnum.PENDING))
                // Company and community names go through HtmlUtils.toDisplayText before being
                // placed into the format string, together with the email from this request.
                binding.descriptionText.text = getString(
                    R.string.signup_request_sent,
                    HtmlUtils.toDisplayText(companyName),
                    HtmlUtils.toDisplayText(communityName)
                )
            }
            SignupRequestStatus.SIGNUP_COMPLETED -> onSignupCompleted()

            SignupRequestStatus.SIGNUP_REJECTED -> {
                binding.mailStatusText.text = getString(R.string.confirmed)
                binding.mailStatusText.setTextColor(statusColor(Status.StatusEnum.CLOSED))
                binding.requestStatusText.text = getString(R.string.rejected)
                binding.requestStatusText.setTextColor(statusColor(Status.StatusEnum.OPEN))
            }
            SignupRequestStatus.SIGNUP_CANCELED -> onSignupCanceled()
            else -> {}
        }

        // Runs after every branch, so the cancel button is visible for any status, completed and
        // rejected included.
        binding.cancelRequestButton.show()
        binding.cancelRequestButton.setOnClickListener(::onCancelClicked)
    }

    private fun onSignupCompleted() {}
    private fun onSignupCanceled() {}

    /**
     * Resolves a theme colour attribute against the current context. requireContext throws if the
     * fragment is detached. The when has no else branch, so it covers every StatusEnum constant.
     */
    private fun statusColor(status: Status.StatusEnum): Int {
        return when (status) {
            Status.StatusEnum.CLOSED -> requireContext().resolveAttribute(R.attr.colorNegative)
            Status.StatusEnum.PENDING -> requireContext().resolveAttribute(R.attr.colorWarning)
            Status.StatusEnum.OPEN -> requireContext().resolveAttribute(R.attr.colorPositive)
        }
    }

    /**
     * The anonymous-style subclass fixes the generic argument so Storage.get can read a
     * List<SelectedFile>.
     */
    private class ImageListTypeToken : TypeToken<List<SelectedFile>>()

    companion object
}
