/*
 * Edits an account's first and last name and whether its email and phone are shown, inside a
 * non-cancelable alert dialog. The account comes in the arguments bundle. onCreateDialog fills the
 * two text fields and two switches from it and sets up a Saripaar validator for the two required
 * fields. The submit button runs the validator. If the check passes, the values go to the
 * activity-scoped AccountViewModel, and the dialog closes only when that update reports SUCCESS.
 */
package ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.main.AccountViewModel
import com.ixretec.ixretec.util.validation.TextInputLayoutAdapter
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.NotEmpty
import androidx.appcompat.app.AppCompatDialogFragment

class NameEditDialog : AppCompatDialogFragment() {
	companion object Factory {
		/**
		 * Stores the account under the "account" key, which onCreateDialog reads back with
		 * getSerializable.
		 */
		fun newInstance(account: Account): NameEditDialog {
			return NameEditDialog().apply {
				arguments = bundleOf("account" to account)
			}
		}
	}

	private lateinit var account: Account

	private val viewModel: AccountViewModel by activityViewModels()

	@field:NotEmpty(messageResId = R.string.error_required_field)
	lateinit var inputFirstName: TextInputLayout
	
	@field:NotEmpty(messageResId = R.string.error_required_field)
	lateinit var inputLastName: TextInputLayout

	@SuppressLint("InflateParams")
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		account = arguments!!.getSerializable("account") as Account
		
		val contextThemeWrapper = ContextThemeWrapper(context, R.style.Ixretec_Theme)
		val builder = MaterialAlertDialogBuilder(contextThemeWrapper)
		val inflater = LayoutInflater.from(contextThemeWrapper)
		val dialogView = inflater.inflate(R.layout.dialog_firstlastname, null)

		inputFirstName = dialogView.findViewById(R.id.input_first_name)
		inputLastName = dialogView.findViewById(R.id.input_last_name)
		
		// The first word becomes the first name and the remaining words, rejoined, become the last
		// name. For example, "Anna van Dijk" gives "Anna" and "van Dijk", and a one-word name
		// gives an empty last name.
		val names = account.name.split(" ").toMutableList()
		val firstName = names[0]
		names.removeAt(0)
		val lastName = names.joinToString(" ")
		inputFirstName.editText!!.setText(firstName)
		inputLastName.editText!!.setText(lastName)

		// A switch is checked when its field is not hidden. Entries for other fields are skipped,
		// and a null list leaves both switches as the layout sets them.
		account.privacy?.forEach {
			if (it.field == "email") {
				dialogView.findViewById<SwitchMaterial>(R.id.switch_email).isChecked = !it.isHidden
			}
			if (it.field == "phone") {
				dialogView.findViewById<SwitchMaterial>(R.id.switch_phone).isChecked = !it.isHidden
			}
		}

		val validator = Validator(this)
		// This adapter lets the NotEmpty rules read text from a TextInputLayout.
		validator.registerAdapter(TextInputLayout::class.java, TextInputLayoutAdapter())
		// Runs for each view that passes, clearing any error left from an earlier failed attempt.
		validator.setViewValidatedAction {
			clearError(it)
		}
		// BURST mode checks every rule, so both empty fields can show their errors at the same
		// time.
		validator.setValidationMode(Validator.Mode.BURST)
		validator.setValidationListener(object: Validator.ValidationListener {
			override fun onValidationFailed(errors: MutableList<ValidationError>) {
				var focusView: View? = null
				errors.forEach {
					val view = it.view
					if (focusView == null) {
						focusView = view
					}
					val msg = it.getCollatedErrorMessage(context)
					// The error is put on whichever view type the failing rule belongs to; both
					// rules here are on TextInputLayout fields.
					when (view) {
						is TextInputLayout -> view.error = msg
						is TextInputEditText -> view.error = msg
						is EditText -> view.error = msg
					}
				}
			}

			override fun onValidationSucceeded() {
				// The update is observed with this dialog as the lifecycle owner. A status other
				// than SUCCESS leaves the dialog open so the user can try again.
				viewModel.updateNameAndPrivacy(
					inputFirstName.editText!!.text.toString(),
					inputLastName.editText!!.text.toString(),
					dialogView.findViewById<SwitchMaterial>(R.id.switch_email).isChecked,
					dialogView.findViewById<SwitchMaterial>(R.id.switch_phone).isChecked,
				).observe(this@NameEditDialog) {
					if (it.status == Resource.Status.SUCCESS) {
						dismiss()
					}
				}
			}

		})

		val submitButton = dialogView.findViewById<Button>(R.id.submit)
		submitButton.setOnClickListener {
			// validate() finishes in one of the two listener callbacks above.
			validateOnClick(validator, it)
		}

		// the dialog can't be cancelled, only closed after a successful update
		val dialog = builder
			.setTitle(getString(R.string.hello_user, account.name))
			.setView(dialogView)
			.setCancelable(false)
			.create()
		// Touches outside the dialog are ignored as well.
		dialog.setCanceledOnTouchOutside(false)
		return dialog
	}

	private fun validateOnClick(validator: Validator, view: View) {
		validator.validate()
	}

	/**
	 * Only TextInputLayout views are handled; errors on any other view type stay in place.
	 */
	private fun clearError(view: View?) {
		when (view) {
			is TextInputLayout -> view.error = null
		}
	}

}
