/*
 * Wraps an already inflated view that holds two Material text fields, each a TextInputLayout with
 * its TextInputEditText, and exposes all four as final fields. bind is the only way to create it.
 * It finds the views by id in order, throws a NullPointerException naming the first one it cannot
 * find, and needs a FrameLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CompanyEmailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextInputLayout selectCompany;

    /**
     * The edit text is looked up directly under the root by its own id, not taken from the
     * TextInputLayout above it, so each part of the pair must carry its own id.
     */
    @NonNull
    public final TextInputEditText selectCompanyEditText;

    @NonNull
    public final TextInputLayout yourEmail;

    @NonNull
    public final TextInputEditText yourEmailEditText;

    private CompanyEmailBinding(@NonNull FrameLayout rootView,
            @NonNull TextInputLayout selectCompany,
            @NonNull TextInputEditText selectCompanyEditText, @NonNull TextInputLayout yourEmail,
            @NonNull TextInputEditText yourEmailEditText) {
        this.rootView = rootView;
        this.selectCompany = selectCompany;
        this.selectCompanyEditText = selectCompanyEditText;
        this.yourEmail = yourEmail;
        this.yourEmailEditText = yourEmailEditText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No layout is inflated here, so the caller decides which inflated view is passed in as
     * rootView.
     */
    @NonNull
    public static CompanyEmailBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            // Order matters for the error. If select_company is absent, the message names it even
            // when the email fields are also absent.
            id = R.id.select_company;
            TextInputLayout selectCompany = ViewBindings.findChildViewById(rootView, id);
            if (selectCompany == null) {
                break missingId;
            }

            id = R.id.select_company_edit_text;
            TextInputEditText selectCompanyEditText = ViewBindings.findChildViewById(rootView, id);
            if (selectCompanyEditText == null) {
                break missingId;
            }

            id = R.id.your_email;
            TextInputLayout yourEmail = ViewBindings.findChildViewById(rootView, id);
            if (yourEmail == null) {
                break missingId;
            }

            id = R.id.your_email_edit_text;
            TextInputEditText yourEmailEditText = ViewBindings.findChildViewById(rootView, id);
            if (yourEmailEditText == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new CompanyEmailBinding((FrameLayout) rootView, selectCompany,
                    selectCompanyEditText, yourEmail, yourEmailEditText);
        }
        // Reached only by a break. The resource name of the failed id becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
