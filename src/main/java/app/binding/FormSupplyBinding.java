/*
 * Gives typed access to the seven text input fields of the supply form: a start date and time, an
 * end date and time, and three tags. There is no inflate(), so the root passed in comes from a
 * view that already exists. bind() resolves the fields in declaration order and builds the holder
 * only when all seven exist; the first missing one ends binding with a NullPointerException naming
 * its id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Handles for form_supply, the period and tags of an offer. Only bind() is offered: the layout
 * is included in create_supply.
 */
public final class FormSupplyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every field here is a TextInputLayout wrapper, so its text sits in the edit text it holds,
     * not in the field itself.
     */
    @NonNull
    public final TextInputLayout textViewDateFrom;

    @NonNull
    public final TextInputLayout textViewTimeFrom;

    @NonNull
    public final TextInputLayout textViewDateTill;

    @NonNull
    public final TextInputLayout textViewTimeTill;

    /**
     * Each of the three tag inputs is required by bind() as a view; whether any text is entered is
     * not checked here.
     */
    @NonNull
    public final TextInputLayout editTextTag1;

    @NonNull
    public final TextInputLayout editTextTag2;

    @NonNull
    public final TextInputLayout editTextTag3;

    /**
     * Reached only from bind(), after all seven lookups returned views.
     */
    private FormSupplyBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputLayout textViewDateFrom, @NonNull TextInputLayout textViewTimeFrom,
            @NonNull TextInputLayout textViewDateTill, @NonNull TextInputLayout textViewTimeTill,
            @NonNull TextInputLayout editTextTag1, @NonNull TextInputLayout editTextTag2,
            @NonNull TextInputLayout editTextTag3) {
        this.rootView = rootView;
        this.textViewDateFrom = textViewDateFrom;
        this.textViewTimeFrom = textViewTimeFrom;
        this.textViewDateTill = textViewDateTill;
        this.textViewTimeTill = textViewTimeTill;
        this.editTextTag1 = editTextTag1;
        this.editTextTag2 = editTextTag2;
        this.editTextTag3 = editTextTag3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormSupplyBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // The period's four fields are checked before the tags, so a layout missing both a time
        // field and a tag reports the time field.
        missingId: {
            id = R.id.textViewDateFrom;
            TextInputLayout textViewDateFrom = ViewBindings.findChildViewById(rootView, id);
            if (textViewDateFrom == null) {
                break missingId;
            }

            id = R.id.textViewTimeFrom;
            TextInputLayout textViewTimeFrom = ViewBindings.findChildViewById(rootView, id);
            if (textViewTimeFrom == null) {
                break missingId;
            }

            id = R.id.textViewDateTill;
            TextInputLayout textViewDateTill = ViewBindings.findChildViewById(rootView, id);
            if (textViewDateTill == null) {
                break missingId;
            }

            id = R.id.textViewTimeTill;
            TextInputLayout textViewTimeTill = ViewBindings.findChildViewById(rootView, id);
            if (textViewTimeTill == null) {
                break missingId;
            }

            id = R.id.editTextTag1;
            TextInputLayout editTextTag1 = ViewBindings.findChildViewById(rootView, id);
            if (editTextTag1 == null) {
                break missingId;
            }

            id = R.id.editTextTag2;
            TextInputLayout editTextTag2 = ViewBindings.findChildViewById(rootView, id);
            if (editTextTag2 == null) {
                break missingId;
            }

            id = R.id.editTextTag3;
            TextInputLayout editTextTag3 = ViewBindings.findChildViewById(rootView, id);
            if (editTextTag3 == null) {
                break missingId;
            }

            // The cast requires the root passed to bind() to be a LinearLayout; another root type
            // throws a ClassCastException.
            return new FormSupplyBinding((LinearLayout) rootView, textViewDateFrom, textViewTimeFrom, textViewDateTill, textViewTimeTill, editTextTag1, editTextTag2, editTextTag3);
        }
        // When editTextTag2 is missing, id last held R.id.editTextTag2, so the message names that
        // field and editTextTag3 is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
