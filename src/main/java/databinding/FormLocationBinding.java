package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Handles for form_location, the place of an event: a lone TextInputLayout that is both the root
 * and editTextLocation. Only bind() is offered: the layout is included in create_event.
 */
public final class FormLocationBinding implements ViewBinding {
    @NonNull
    private final TextInputLayout rootView;

    @NonNull
    public final TextInputLayout editTextLocation;

    private FormLocationBinding(@NonNull TextInputLayout rootView,
            @NonNull TextInputLayout editTextLocation) {
        this.rootView = rootView;
        this.editTextLocation = editTextLocation;
    }

    @Override
    @NonNull
    public TextInputLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormLocationBinding bind(@NonNull View rootView) {
        return new FormLocationBinding((TextInputLayout) rootView, (TextInputLayout) rootView);
    }
}
