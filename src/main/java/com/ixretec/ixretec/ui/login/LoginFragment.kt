/*
 * Drives the login screen. It picks one of two layouts by whitelabel flavor, observes the login
 * view model's state and the sign-up completion flag, and on view creation may ask Google Identity
 * for a saved password to sign in with. The result of that prompt goes to loginViewModel. A
 * LoggedIn state then offers to save the password before calling finalizeAuthentication. Both view
 * models are scoped to the login navigation graph, so state set on other screens of that graph is
 * visible here. For whitelabel flavors, the status bar is made transparent on resume and restored
 * to white when the view is destroyed.
 */
package com.ixretec.ixretec.ui.login

import android.animation.Animator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.ixretec.ixretec.databinding.FragmentLoginBinding
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.login.sign_up.SignUpViewModel
import com.chainelsbv.ixretec.heusden.BuildConfig
import com.chainelsbv.ixretec.heusden.R
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import views.show
import extensions.viewBinding

import javax.inject.Inject

import kotlinx.coroutines.tasks.await

class LoginFragment : LoginBaseFragment() {
    /**
     * The same binding class binds whichever layout onCreateView inflated, so both layouts must
     * contain every view this class references, such as demoExplain, signUpTxt, backgroundImage,
     * loginForm and progressBar.
     */
    private val binding by viewBinding(FragmentLoginBinding::bind)

    @Inject
    lateinit var analytics: FirebaseAnalytics

    /**
     * Scoped to login_nav_graph rather than this fragment, so the sign-up destinations and this
     * screen share one instance. That is how the email, password and completion flag entered
     * during sign-up reach onSignUpCompleted.
     */
    private val signUpViewModel: SignUpViewModel by navGraphViewModels(R.id.login_nav_graph) { defaultViewModelProviderFactory }

    /**
     * Shared the same way. Its keepSignedIn flag persists across destinations and decides whether
     * requestCredentials prompts at all.
     */
    private val loginViewModel: LoginViewModel by navGraphViewModels(R.id.login_nav_graph) { defaultViewModelProviderFactory }

    /**
     * Both launchers are registered as property initializers, so registration happens before the
     * fragment reaches CREATED, as the Activity Result API requires. One-tap sign-in results go to
     * onSignInResult.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { onSignInResult(it)  }
    /**
     * Receives the outcome of the save-password prompt launched from onLoginStateChanged.
     */
    private val savePasswordLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { onSaveCredentialsResult(it) }

    /**
     * Only "prod" and "demo" get the standard layout, and any other flavor value gets the
     * whitelabel one. onViewCreated and setStatusBarStyle repeat this same split.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = if (BuildConfig.FLAVOR_whitelabel == "prod" || BuildConfig.FLAVOR_whitelabel == "demo") {
        inflater.inflate(R.layout.fragment_login, container, false)
    } else {
        inflater.inflate(R.layout.fragment_login_whitelabel, container, false)
    }

    /**
     * Undoes the transparent status bar set in onResume before the view goes away. For whitelabel
     * flavors it reaches requireActivity, so it must run while the fragment is still attached.
     */
    override fun onDestroyView() {
        setStatusBarStyle(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so returning from the sign-in or save-password prompts logs
        // another screen view.
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to "login"))
        setStatusBarStyle(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner ties both subscriptions to the view, so they stop when
        // the view is destroyed and are made again if it is recreated.
        loginViewModel.state.asLiveData().observe(viewLifecycleOwner, this::onLoginStateChanged)
        signUpViewModel.signUpCompleted.observe(viewLifecycleOwner, this::onSignUpCompleted)

        // Demo builds reveal the explanation link that opens another app. Whitelabel builds load a
        // background image and reveal the sign-up link, and prod shows neither.
        when (BuildConfig.FLAVOR_whitelabel) {
            "prod" -> {}
            "demo" -> {
                binding.demoExplain.show()
            }
            else -> {
                com.bumptech.glide.Glide.with(this)
                    .load(R.drawable.login_bg)
                    .centerCrop()
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(binding.backgroundImage)
                binding.signUpTxt.show()
            }
        }

        binding.btnLogin.setOnClickListener(this::onLoginClick)
        binding.demoExplain.setOnClickListener(this::onOpenStoreClick)
        binding.signUpTxt.setOnClickListener(this::onSignUpClick)
        binding.forgotPassword.setOnClickListener(this::onForgotPasswordClick)

        // Runs on every view creation. Whether a one-tap prompt appears depends on keepSignedIn
        // and Play services availability.
        requestCredentials()
    }

    private fun onLoginClick(view: View) {
        login()
    }

    private fun onOpenStoreClick(view: View) {
        openAppStore()
    }

    private fun onSignUpClick(view: View) {
        navigateToSignUp()
    }

    private fun onForgotPasswordClick(view: View) {
        showForgotPasswordDialog()
    }

    /**
     * If the package is installed, its launch intent is used. Otherwise a market details URI is
     * opened. FLAG_ACTIVITY_NEW_TASK is added in both cases. When no activity can handle the
     * intent, a snackbar is shown instead of crashing.
     */
    private fun openAppStore() {
        val packageName = "com.example.mainapp"
        val intent = requireContext().packageManager.getLaunchIntentForPackage(packageName)
        val appStoreIntent = intent ?: Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=$packageName")
        }
        appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            requireContext().startActivity(appStoreIntent)
        } catch (e: ActivityNotFoundException) {
            Snackbar.make(binding.loginForm, "Unable to open app store", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Both text fields use !!, so each TextInputLayout must wrap an EditText. accountType comes
     * from the base fragment and must be set before the button is usable, or this throws.
     */
    private fun login() {
        val email = binding.email.editText!!.text.toString()
        val password = binding.password.editText!!.text.toString()

        loginViewModel.login(email, password, accountType!!, LoginViewModel.LoginMethod.PASSWORD)
    }

    /**
     * The custom layout supplies the email field that sendPasswordReset reads back by id when the
     * positive button is pressed.
     */
    private fun showForgotPasswordDialog() {
        analytics.logEvent("password_forget", null)
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.forgot_password)
            .setMessage(getString(R.string.forget_password_info))
            .setView(R.layout.popup_password_forget)
            .setPositiveButton(R.string.msg_send, this::sendPasswordReset)
            .show()
    }

    private fun sendPasswordReset(dialog: DialogInterface, which: Int) {
        // The field is looked up on the shown dialog rather than on this fragment's binding,
        // because it lives in popup_password_forget.
        val comment: EditText? = (dialog as AlertDialog).findViewById(R.id.editTextComment)
        // Text from an EditText is not null even when the field is empty, so an empty field still
        // sends an empty string to requestPasswordReset.
        comment?.text?.let { email ->
            loginViewModel.requestPasswordReset(email.toString())
                .observe(viewLifecycleOwner, object : ResourceObserver<Resource<Void>>() {
                    override fun onError(resource: Resource<Void>?) {
                        FirebaseCrashlytics.getInstance().log("D/" + tag() + resource?.error.toString())
                        // A missing error body is treated as a network failure and gets the
                        // generic message. Otherwise the server's own message is shown.
                        if (resource?.error?.errorBody == null) {
                            showMessage(R.string.error_network, Snackbar.LENGTH_SHORT)
                        } else {
                            showSnackbar(resource.error.errorBody.message, Snackbar.LENGTH_SHORT)
                        }
                    }

                    override fun onSuccess(resource: Resource<Void>?) {
                        analytics.logEvent("password_forget_submit", null)
                        showMessage(R.string.mail_sent, Snackbar.LENGTH_LONG)
                        dialog.dismiss()
                    }

                    override fun onLoading(resource: Resource<Void>?) {}
                })
        }
    }

    private fun navigateToSignUp() {
        findNavController().navigate(R.id.action_loginFragment_to_signUpCompanyFragment)
    }

    /**
     * Every state updates the progress indicator first. The branches below only add feedback for
     * the specific outcome.
     */
    private fun onLoginStateChanged(state: LoginViewModel.LoginState) {
        showProgress(state.showProgressBar)

        if (state is LoginViewModel.LoginState.LoggedIn) {
            // Logins other than AUTOLOGIN first offer to save the password. finalizeAuthentication
            // then runs either in onSaveCredentialsResult after the prompt closes, or right away
            // below if building or launching the prompt fails. AUTOLOGIN skips the prompt
            // entirely.
            if (state.loginMethod != LoginViewModel.LoginMethod.AUTOLOGIN) {
                val request = SavePasswordRequest.builder().setSignInPassword(state.credential).build()
                // launchWhenStarted suspends the save request until the view lifecycle is at least
                // STARTED, so the intent sender is not launched while the fragment is stopped.
                viewLifecycleOwner.lifecycleScope
                    .launchWhenStarted {
                        try {
                            val task = Identity.getCredentialSavingClient(requireContext()).savePassword(request)
                            val result = task.await()
                            savePasswordLauncher.launch(
                                IntentSenderRequest.Builder(result.pendingIntent).build()
                            )
                        } catch (error: Throwable) {
                            finalizeAuthentication(state.account)
                        }
                    }
            } else {
                finalizeAuthentication(state.account)
            }

            // Logged as soon as the LoggedIn state arrives, whether or not the save prompt has
            // finished.
            analytics.logEvent("login", bundleOf(
                "success" to true,
                "method" to state.loginMethod.value
            ))
        } else if (state is LoginViewModel.LoginState.InvalidCredentials) {
            binding.password.error = getString(R.string.login_fail)
            binding.password.requestFocus()
            analytics.logEvent("login", bundleOf("success" to false))
        } else if (state is LoginViewModel.LoginState.RateLimit) {
            // The wait is turned into a relative phrase. For example, seconds = 90 gives after =
            // now + 90 000 ms, which getRelativeTimeSpanString renders in minutes, as 1 minute.
            val now = System.currentTimeMillis()
            val after = now + (state.seconds * DateUtils.SECOND_IN_MILLIS)
            val time = DateUtils.getRelativeTimeSpanString(after, now, 0)
            showSnackbar(getString(R.string.login_error_ratelimit, time), Snackbar.LENGTH_LONG)
            analytics.logEvent("login", bundleOf("success" to false))
        } else if (state is LoginViewModel.LoginState.Error) {
            showMessage(R.string.error_network, Snackbar.LENGTH_LONG)
        } else if (state is LoginViewModel.LoginState.ServerError) {
            showMessage(R.string.login_error, Snackbar.LENGTH_LONG)
        }
    }

    /**
     * Called when the shared sign-up view model signals completion. It logs in with the
     * credentials entered there, and sets keepSignedIn so requestCredentials will not prompt
     * again.
     */
    private fun onSignUpCompleted(done: Boolean?) {
        if (done == true) {
            loginViewModel.keepSignedIn = true

            // Both values must already be set by the sign-up flow when the flag becomes true, or
            // the !! throws.
            val email = signUpViewModel.getEmail()!!
            val password = signUpViewModel.getPassword()!!
            val accountType = accountType!!

            loginViewModel.login(email, password, accountType, LoginViewModel.LoginMethod.SIGNUP)
            // Removing the observer means one completion triggers only one login, even if the
            // LiveData value is delivered again later.
            signUpViewModel.signUpCompleted.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Extracts the chosen password credential from the prompt's result intent and logs in with it.
     * A missing or failed result surfaces as an ApiException.
     */
    private fun onSignInResult(result: ActivityResult) {
        try {
            val oneTapClient = Identity.getSignInClient(requireContext())
            val credential = oneTapClient.getSignInCredentialFromIntent(result.data)
            loginViewModel.loginWithCredential(credential, accountType!!)
        } catch (error: ApiException) {
            when (error.statusCode) {
                CommonStatusCodes.NETWORK_ERROR -> {}
                // Only cancellation changes keepSignedIn. Network and other errors leave it as it
                // was.
                CommonStatusCodes.CANCELED -> loginViewModel.keepSignedIn = false
                else -> {}
            }
            // The state is reset on every failure. The argument tells resetState whether the user
            // cancelled.
            loginViewModel.resetState(error.statusCode == CommonStatusCodes.CANCELED)
        }
    }

    /**
     * Called whether or not the user saved the password. RESULT_OK only adds an analytics event.
     */
    private fun onSaveCredentialsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            analytics.logEvent("save_credentials", null)
        }
        // The current state is re-read instead of being captured, and authentication is finalized
        // only if it is still LoggedIn.
        val state = loginViewModel.state.value
        if (state is LoginViewModel.LoginState.LoggedIn) {
            finalizeAuthentication(state.account)
        }
    }

    private fun setStatusBarStyle(isTransparent: Boolean) {
        // Only whitelabel flavors restyle the status bar
        if (BuildConfig.FLAVOR_whitelabel != "prod" && BuildConfig.FLAVOR_whitelabel != "demo") {
            val window: Window = requireActivity().window
            if (isTransparent) {
                // Drawing the system bar background with a translucent, transparent status bar
                // lets the whitelabel background image show behind it.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.TRANSPARENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    var flags: Int = window.decorView.systemUiVisibility
                    // On API 23 and above this clears the light-status-bar flag, so the status bar
                    // icons are drawn light over the image.
                    flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.decorView.systemUiVisibility = flags
                }
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.WHITE
                // Removing the fullscreen and stable layout flags returns content to below an
                // opaque status bar.
                window.decorView.systemUiVisibility = (
                        window.decorView.systemUiVisibility
                                and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
                        )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    var flags: Int = window.decorView.systemUiVisibility
                    // With a white bar, the light-status-bar flag switches the icons to a dark
                    // colour so they stay visible.
                    flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.decorView.systemUiVisibility = flags
                }
            }
        }
    }

    private fun requestCredentials() {
        // Once keepSignedIn is true, for example after sign-up, no prompt is shown. Every path
        // that does not launch the prompt calls resetState(false).
        if (!loginViewModel.keepSignedIn) {
            when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext())) {
                ConnectionResult.SUCCESS -> {
                    // Only password credentials are requested. No other sign-in options are set on
                    // this request.
                    val request = BeginSignInRequest.builder()
                        .setPasswordRequestOptions(
                            BeginSignInRequest.PasswordRequestOptions.builder()
                                .setSupported(true)
                                .build()
                        )
                        .build()
                    viewLifecycleOwner.lifecycleScope
                        .launchWhenResumed {
                            try {
                                val signInClient = Identity.getSignInClient(requireContext())
                                val task = signInClient.beginSignIn(request)
                                val result = task.await()
                                signInLauncher.launch(
                                    IntentSenderRequest.Builder(result.pendingIntent).build()
                                )
                            } catch (error: Throwable) {
                                loginViewModel.resetState(false)
                            }
                        }
                }
                else -> {
                    loginViewModel.resetState(false)
                }
            }
        } else {
            loginViewModel.resetState(false)
        }
    }

    /**
     * Visibility is set right away and set again when each fade ends. The end listener goes
     * through viewRef, so if that reference yields null the final visibility change is skipped.
     */
    fun showProgress(showProgress: Boolean) {
        // The system's short animation duration is used for both the form fade and the progress
        // bar fade.
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)
        binding.loginForm.visibility = if (showProgress) View.GONE else View.VISIBLE
        binding.loginForm.animate()
            .setDuration(shortAnimTime.toLong())
            .alpha(if (showProgress) 0f else 1f)
            .setListener(object : ViewAnimatorListener(binding.loginForm) {
                override fun onAnimationEnd(animation: Animator) {
                    viewRef.get()?.visibility = if (showProgress) View.GONE else View.VISIBLE
                }
            })

        binding.progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        binding.progressBar
            .animate()
            .setDuration(shortAnimTime.toLong())
            .alpha(if (showProgress) 1f else 0f)
            .setListener(object : ViewAnimatorListener(binding.progressBar) {
                override fun onAnimationEnd(animation: Animator) {
                    viewRef.get()?.visibility = if (showProgress) View.VISIBLE else View.GONE
                }
            })
    }

    fun showMessage(@StringRes resourceId: Int, duration: Int) {
        showSnackbar(getString(resourceId), duration)
    }

    fun showSnackbar(message: String, duration: Int) {
        // context?.run skips the snackbar when the fragment is detached, such as when a
        // password-reset response arrives after the user has left.
        context?.run {
            Snackbar.make(
                binding.loginForm,
                message,
                duration
            ).show()
        }
    }

    companion object {
        private val TAG: String = LoginFragment::class.java.simpleName
        /**
         * Used as a prefix in the Crashlytics log line written by sendPasswordReset's onError.
         */
        fun tag(): String {
            return TAG
        }

        /**
         * Logs an error body of the login that was not valid JSON.
         */
        fun logError() {
            // Writes a fixed error-level message under this class's simple name.
            Log.e(TAG, "The login's error body is not valid JSON")
        }
    }
}
