/*
 * Binds the booking_row_booking layout to typed fields. inflate creates the row and passes its
 * root to bind, which finds four text views and two guidelines by id in a fixed order. Each field
 * is final and set once, so the holder keeps the exact views found at bind time. A failed lookup
 * ends in a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

public final class BookingRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView approvalState;

    @NonNull
    public final TextView bookableName;

    @NonNull
    public final TextView bookingDate;

    @NonNull
    public final TextView bookingNumber;

    /**
     * Guideline is an invisible ConstraintLayout helper. These two fields give code access to the
     * row's left and right guides.
     */
    @NonNull
    public final Guideline leftPadding;

    @NonNull
    public final Guideline rightPadding;

    private BookingRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView approvalState,
            @NonNull TextView bookableName, @NonNull TextView bookingDate,
            @NonNull TextView bookingNumber, @NonNull Guideline leftPadding,
            @NonNull Guideline rightPadding) {
        this.rootView = rootView;
        this.approvalState = approvalState;
        this.bookableName = bookableName;
        this.bookingDate = bookingDate;
        this.bookingNumber = bookingNumber;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookingRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets parent supply the root's layout parameters.
        // When attachToParent is true the root is added through addView, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.booking_row_booking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookingRowBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run in field order. If both booking_date and booking_number are absent, the
        // break happens at booking_date, and only that id is named in the message.
        missingId: {
            id = R.id.approval_state;
            TextView approvalState = ViewBindings.findChildViewById(rootView, id);
            if (approvalState == null) {
                break missingId;
            }

            id = R.id.bookable_name;
            TextView bookableName = ViewBindings.findChildViewById(rootView, id);
            if (bookableName == null) {
                break missingId;
            }

            id = R.id.booking_date;
            TextView bookingDate = ViewBindings.findChildViewById(rootView, id);
            if (bookingDate == null) {
                break missingId;
            }

            id = R.id.booking_number;
            TextView bookingNumber = ViewBindings.findChildViewById(rootView, id);
            if (bookingNumber == null) {
                break missingId;
            }

            // Guidelines draw nothing, but they are matched by id like any child, so a layout
            // without them fails to bind.
            id = R.id.left_padding;
            Guideline leftPadding = ViewBindings.findChildViewById(rootView, id);
            if (leftPadding == null) {
                break missingId;
            }

            id = R.id.right_padding;
            Guideline rightPadding = ViewBindings.findChildViewById(rootView, id);
            if (rightPadding == null) {
                break missingId;
            }

            // The row's root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new BookingRowBinding((ConstraintLayout) rootView, approvalState, bookableName,
                    bookingDate, bookingNumber, leftPadding, rightPadding);
        }
        // Reached only by a break, with id still holding the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
