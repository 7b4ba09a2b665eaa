package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Handles for form_warning, when and where an alert happened: its date, its time and its place.
 * Only bind() is offered: the layout is included in the alert form.
 */
public final class FormWarningBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout editTextDate;

    @NonNull
    public final TextInputLayout editTextTime;

    @NonNull
    public final TextInputLayout editTextMessagWhere;

    private FormWarningBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout editTextDate,
            @NonNull TextInputLayout editTextTime, @NonNull TextInputLayout editTextMessagWhere) {
        this.rootView = rootView;
        this.editTextDate = editTextDate;
        this.editTextTime = editTextTime;
        this.editTextMessagWhere = editTextMessagWhere;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormWarningBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.editTextDate;
            TextInputLayout editTextDate = ViewBindings.findChildViewById(rootView, id);
            if (editTextDate == null) {
                break missingId;
            }

            id = R.id.editTextTime;
            TextInputLayout editTextTime = ViewBindings.findChildViewById(rootView, id);
            if (editTextTime == null) {
                break missingId;
            }

            id = R.id.editTextMessagWhere;
            TextInputLayout editTextMessagWhere = ViewBindings.findChildViewById(rootView, id);
            if (editTextMessagWhere == null) {
                break missingId;
            }

            return new FormWarningBinding((LinearLayout) rootView, editTextDate, editTextTime, editTextMessagWhere);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
