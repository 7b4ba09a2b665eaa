/*
 * Binds the four date and time inputs of the event form; CreateEventBinding calls bind with the
 * view it finds as form_date. bind looks for each TextInputLayout among the children in the order
 * date-from, time-from, date-to, time-to. It throws at the first one absent, naming its id. There
 * is no inflate method here, so the tree must already exist, and its top must be a LinearLayout
 * for the final cast.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Handles for form_date, the start and end date and time of an event. Only bind() is offered:
 * the layout is included in create_event.
 */
public final class FormDateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout textViewDateFrom;

    @NonNull
    public final TextInputLayout textViewTimeFrom;

    @NonNull
    public final TextInputLayout textViewDateTo;

    @NonNull
    public final TextInputLayout textViewTimeTo;

    private FormDateBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputLayout textViewDateFrom, @NonNull TextInputLayout textViewTimeFrom,
            @NonNull TextInputLayout textViewDateTo, @NonNull TextInputLayout textViewTimeTo) {
        this.rootView = rootView;
        this.textViewDateFrom = textViewDateFrom;
        this.textViewTimeFrom = textViewTimeFrom;
        this.textViewDateTo = textViewDateTo;
        this.textViewTimeTo = textViewTimeTo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * For example, if textViewDateTo is absent, the first two lookups succeed and the third breaks
     * out, so the error names textViewDateTo and textViewTimeTo is never checked.
     */
    @NonNull
    public static FormDateBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each break leaves id at the failing view, for the message after the block.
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

            id = R.id.textViewDateTo;
            TextInputLayout textViewDateTo = ViewBindings.findChildViewById(rootView, id);
            if (textViewDateTo == null) {
                break missingId;
            }

            id = R.id.textViewTimeTo;
            TextInputLayout textViewTimeTo = ViewBindings.findChildViewById(rootView, id);
            if (textViewTimeTo == null) {
                break missingId;
            }

            // The root is cast rather than searched, since findChildViewById looks only below it;
            // a top that is not a LinearLayout throws ClassCastException.
            return new FormDateBinding((LinearLayout) rootView, textViewDateFrom, textViewTimeFrom, textViewDateTo, textViewTimeTo);
        }
        // Reached only by a break; the resource name of the last id set goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
