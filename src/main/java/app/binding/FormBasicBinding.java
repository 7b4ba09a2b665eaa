package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Handles for form_basic, the title and content fields of a message form. Only bind() is
 * offered: the layout is included in the forms.
 */
public final class FormBasicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout editTextMessagTitle;

    @NonNull
    public final TextInputLayout editTextMessagContent;

    private FormBasicBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputLayout editTextMessagTitle,
            @NonNull TextInputLayout editTextMessagContent) {
        this.rootView = rootView;
        this.editTextMessagTitle = editTextMessagTitle;
        this.editTextMessagContent = editTextMessagContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormBasicBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.editTextMessagTitle;
            TextInputLayout editTextMessagTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTextMessagTitle == null) {
                break missingId;
            }

            id = R.id.editTextMessagContent;
            TextInputLayout editTextMessagContent = ViewBindings.findChildViewById(rootView, id);
            if (editTextMessagContent == null) {
                break missingId;
            }

            return new FormBasicBinding((LinearLayout) rootView, editTextMessagTitle, editTextMessagContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
