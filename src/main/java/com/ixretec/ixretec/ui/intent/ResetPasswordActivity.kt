/*
 * Handles a password reset link and lets the user choose a new password. When the activity is
 * created or receives a new intent, it checks the device account and reads "AID" and "tok" from a
 * view link whose path starts with "/password". Any other intent closes it. Submitting runs the
 * Saripaar validator over the two password fields. Only when validation passes, and both link
 * values are present, is the reset sent through IntentViewModel. Success shows a dialog that leads
 * back to the authenticator screen.
 */
package com.ixretec.ixretec.ui.intent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import auth.AuthManager
import com.ixretec.ixretec.auth.AuthUtils
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.login.AccountAuthenticatorFragment
import com.ixretec.ixretec.util.validation.TextInputLayoutAdapter
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword
import com.mobsandgeeks.saripaar.annotation.Password
import javax.inject.Inject

class ResetPasswordActivity : ResetPasswordBaseActivity(), Validator.ValidationListener {

    /**
     * Created in onCreate, so onSubmit must not run before onCreate.
     */
    private lateinit var validator: Validator

    /**
     * Saripaar rejects passwords shorter than 8 characters with this message.
     */
    @BindView(R.id.input_password)
    @Password(messageResId = R.string.error_password_invalid, min = 8)
    lateinit var inputPassword: TextInputLayout

    @BindView(R.id.input_confirm_password)
    @ConfirmPassword(messageResId = R.string.error_password_unequal)
    lateinit var inputConfirmPassword: TextInputLayout

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var analytics: FirebaseAnalytics

    private val viewModel: IntentViewModel by viewModels()

    /**
     * Both stay null until a matching link supplies them, and stay null if the link lacks the
     * query parameter.
     */
    private var token: String? = null
    private var aid: String? = null

    /**
     * finish() only schedules closing, so the link is still parsed after either account branch. An
     * account named other than app_name closes the screen, and no account at all starts sign-in.
     */
    private fun handleIntent(intent: Intent) {
        val account = authManager.getAccount(getString(R.string.account_type))
        if (account != null && account.name != getString(R.string.app_name)) {
            finish()
        } else if (account == null) {
            AuthUtils.start(authManager, this)
        }

        if (Intent.ACTION_VIEW == intent.action) {
            // Throws if a view intent carries no data.
            val link = Uri.parse(intent.data!!.toString())
            // Throws if the link has no path. Any path with this prefix matches, e.g.
            // "/password/reset?AID=a1&tok=t9" stores aid "a1" and token "t9".
            if (link.path!!.startsWith("/password")) {
                storeResetParams(
                    link.getQueryParameter("AID"),
                    link.getQueryParameter("tok")
                )
            } else {
                // ignore intent
                finish()
            }
        } else {
            // ignore intent
            finish()
        }
    }

    private fun storeResetParams(aid: String?, token: String?) {
        this.token = token
        this.aid = aid
    }

    private fun clearError(view: View) {
        if (view is TextInputLayout) {
            view.error = null
        }
    }

    /**
     * Back always opens the authenticator screen and closes this one, instead of returning to the
     * previous screen.
     */
    override fun onBackPressed() {
        val intent = AccountAuthenticatorFragment.createIntent(
            getString(R.string.authentication_ACTION), getString(
                R.string.account_type
            ), getString(R.string.authentication_TOKEN)
        )
        startActivity(intent)
        finish()
    }

    /**
     * Binding must come before the validator, whose rules sit on the bound fields. The adapter
     * lets Saripaar read text from a TextInputLayout. The link is handled last, once everything is
     * ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pass_reset)
        ButterKnife.bind(this)
        validator = Validator(this)
        validator.setValidationListener(this)
        validator.registerAdapter(
            TextInputLayout::class.java,
            TextInputLayoutAdapter()
        )
        // Clears a stale error from each field that now passes.
        validator.setViewValidatedAction { view ->
            if (view is TextInputLayout) {
                clearError(view)
            }
        }
        // BURST checks every rule and reports all failures together.
        validator.validationMode = Validator.Mode.BURST
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to "password_reset"))
        handleIntent(intent)
    }

    /**
     * A new link overwrites the stored aid and token.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    @OnClick
    fun onSubmit() {
        validator.validate()
    }

    /**
     * Puts each failure's collated message on its view. Views of other types get no message.
     */
    override fun onValidationFailed(errors: List<ValidationError>) {
        var firstField: View? = null
        for (error in errors) {
            val view = error.view
            if (firstField == null) {
                firstField = view
            }

            val message = error.getCollatedErrorMessage(this)

            // Display error messages ;)
            if (view is TextInputLayout) {
                view.error = message
            } else if (view is TextInputEditText) {
                view.error = message
            }
        }
    }

    /**
     * A link that lacked "AID" or "tok" is reported as not valid. Throws if the password field has
     * no EditText.
     */
    override fun onValidationSucceeded() {
        // Local copies let the null check smart-cast the mutable properties.
        val aid = aid
        val token = token
        if (aid == null || token == null) {
            Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinator), R.string.error_reset_link, Snackbar.LENGTH_SHORT).show()
            return
        }
        // Each submit starts a new request whose result is observed for this activity's lifecycle.
        viewModel.resetPassword(aid, token, inputPassword.editText!!.text!!.toString()).observe(this, object:
            ResourceObserver<Resource<Void>>() {
            override fun onError(resource: Resource<Void>) {
                // A server that could not be reached sends no message of its own.
                Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinator), resource.error?.errorBody?.message ?: getString(R.string.error_network), Snackbar.LENGTH_SHORT).show()
            }

            override fun onLoading(resource: Resource<Void>) {}

            override fun onSuccess(resource: Resource<Void>) {
                analytics.logEvent("password_forget_success", null)
                // The dialog is not cancelable, so the user leaves only through OK, which dismisses
                // it and so leads to the authenticator screen once.
                MaterialAlertDialogBuilder(this@ResetPasswordActivity)
                    .setTitle("Password changed")
                    .setMessage("Your password is successfully changed. You can now login with your new password")
                    .setCancelable(false)
                    .setOnDismissListener { onBackPressed() }
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        })
    }

    /**
     * Up always builds a fresh task for the parent rather than returning within this one.
     */
    override fun shouldUpRecreateTask(targetIntent: Intent?): Boolean {
        return true
    }

}
