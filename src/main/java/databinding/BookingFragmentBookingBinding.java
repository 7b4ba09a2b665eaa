/*
 * Binds the booking_fragment_booking layout to one object that holds a typed handle for each named
 * view, so callers need no lookups of their own. inflate builds the view tree, adds it to a parent
 * if asked, and passes it to bind. bind can also be called on its own, on a tree that was inflated
 * elsewhere. It checks each required child in turn and stops at the first one missing, throwing
 * with that view's resource name. Only when every child is present does it build the holder, whose
 * handles are all final. The bookable card is an included layout, so it is held as its own binding
 * class rather than as a plain view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for booking_fragment_booking, whose root is the pull-to-refresh layout: a booking's
 * times, its details table, the approval buttons, the notices and the bookable card.
 */
public final class BookingFragmentBookingBinding implements ViewBinding {
  /**
   * Always the same object as swipeRefreshLayout: bind passes the one cast root for both
   * parameters, so the two handles never differ.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout approvalButtons;

  @NonNull
  public final Button approveButton;

  /**
   * A nested binding, not a view: it is built by BookableCardBinding.bind from the child with id
   * bookable_card, and the card's own views are reached through it.
   */
  @NonNull
  public final BookableCardBinding bookableCard;

  @NonNull
  public final TextView bookableName;

  @NonNull
  public final TextView bookedBy;

  @NonNull
  public final TextView bookingDate;

  @NonNull
  public final TextView bookingNumber;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView endPrimary;

  @NonNull
  public final TextView endSecondary;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final LinearLayout noticeNote;

  @NonNull
  public final LinearLayout noticePolicy;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final TextView price;

  @NonNull
  public final TableRow priceRow;

  @NonNull
  public final TableLayout reportTable;

  @NonNull
  public final TextView startPrimary;

  @NonNull
  public final TextView startSecondary;

  @NonNull
  public final TextView status;

  @NonNull
  public final TableRow statusRow;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; none of the final fields can hold null.
   */
  private BookingFragmentBookingBinding(@NonNull SwipeRefreshLayout rootView, @NonNull LinearLayout
      approvalButtons, @NonNull Button approveButton, @NonNull BookableCardBinding bookableCard,
      @NonNull TextView bookableName, @NonNull TextView bookedBy, @NonNull TextView bookingDate,
      @NonNull TextView bookingNumber, @NonNull Button declineButton, @NonNull TextView duration,
      @NonNull TextView endPrimary, @NonNull TextView endSecondary, @NonNull TextView noteText,
      @NonNull LinearLayout noticeNote, @NonNull LinearLayout noticePolicy, @NonNull TextView
      policyText, @NonNull TextView price, @NonNull TableRow priceRow, @NonNull TableLayout
      reportTable, @NonNull TextView startPrimary, @NonNull TextView startSecondary, @NonNull
      TextView status, @NonNull TableRow statusRow, @NonNull SwipeRefreshLayout swipeRefreshLayout)
      {
    this.rootView = rootView;
    this.approvalButtons = approvalButtons;
    this.approveButton = approveButton;
    this.bookableCard = bookableCard;
    this.bookableName = bookableName;
    this.bookedBy = bookedBy;
    this.bookingDate = bookingDate;
    this.bookingNumber = bookingNumber;
    this.declineButton = declineButton;
    this.duration = duration;
    this.endPrimary = endPrimary;
    this.endSecondary = endSecondary;
    this.noteText = noteText;
    this.noticeNote = noticeNote;
    this.noticePolicy = noticePolicy;
    this.policyText = policyText;
    this.price = price;
    this.priceRow = priceRow;
    this.reportTable = reportTable;
    this.startPrimary = startPrimary;
    this.startSecondary = startSecondary;
    this.status = status;
    this.statusRow = statusRow;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the view passed to bind, typed as SwipeRefreshLayout because bind cast it to that
    // type.
    return rootView;
  }

  /**
   * Inflates a fresh copy of the layout on each call, so each result is a new binding over new
   * views. With attachToParent true and a null parent, the call fails at addView with a
   * NullPointerException.
   */
  @NonNull
  public static BookingFragmentBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind() gets the layout's own root; it is added to parent afterwards
    // when asked, which needs a parent.
    View root = inflater.inflate(R.layout.booking_fragment_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so a missing id surfaces from
    // here as bind's NullPointerException.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a SwipeRefreshLayout that holds every id below. The checks run
   * in alphabetical order of id name, so if price and status are both absent, the message names
   * only price, the first one hit.
   */
  @NonNull
  public static BookingFragmentBookingBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    // The labelled block gives every miss one exit: each break jumps straight past the return to
    // the throw, with id still set to the view that failed.
    missingId: {
      id = R.id.approval_buttons;
      LinearLayout approvalButtons = ViewBindings.findChildViewById(rootView, id);
      if (approvalButtons == null) {
        break missingId;
      }

      id = R.id.approve_button;
      Button approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.bookable_card;
      // Looked up as a plain View because the card is an included layout; it is handed on only
      // once it is known to be non-null.
      View bookableCardView = ViewBindings.findChildViewById(rootView, id);
      if (bookableCardView == null) {
        break missingId;
      }
      // Built before the later lookups, so if a later id is missing, this nested binding is
      // dropped along with everything else.
      BookableCardBinding bookableCard = BookableCardBinding.bind(bookableCardView);

      id = R.id.bookable_name;
      TextView bookableName = ViewBindings.findChildViewById(rootView, id);
      if (bookableName == null) {
        break missingId;
      }

      id = R.id.booked_by;
      TextView bookedBy = ViewBindings.findChildViewById(rootView, id);
      if (bookedBy == null) {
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

      id = R.id.decline_button;
      Button declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.end_primary;
      TextView endPrimary = ViewBindings.findChildViewById(rootView, id);
      if (endPrimary == null) {
        break missingId;
      }

      id = R.id.end_secondary;
      TextView endSecondary = ViewBindings.findChildViewById(rootView, id);
      if (endSecondary == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.notice_note;
      LinearLayout noticeNote = ViewBindings.findChildViewById(rootView, id);
      if (noticeNote == null) {
        break missingId;
      }

      id = R.id.notice_policy;
      LinearLayout noticePolicy = ViewBindings.findChildViewById(rootView, id);
      if (noticePolicy == null) {
        break missingId;
      }

      id = R.id.policy_text;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_row;
      TableRow priceRow = ViewBindings.findChildViewById(rootView, id);
      if (priceRow == null) {
        break missingId;
      }

      id = R.id.report_table;
      TableLayout reportTable = ViewBindings.findChildViewById(rootView, id);
      if (reportTable == null) {
        break missingId;
      }

      id = R.id.start_primary;
      TextView startPrimary = ViewBindings.findChildViewById(rootView, id);
      if (startPrimary == null) {
        break missingId;
      }

      id = R.id.start_secondary;
      TextView startSecondary = ViewBindings.findChildViewById(rootView, id);
      if (startSecondary == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_row;
      TableRow statusRow = ViewBindings.findChildViewById(rootView, id);
      if (statusRow == null) {
        break missingId;
      }

      // Not looked up by id: findChildViewById searches only below rootView, so the root is taken
      // by cast instead. A root of any other type throws ClassCastException here.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
      // The same cast root goes in twice, once as rootView and once as swipeRefreshLayout.
      return new BookingFragmentBookingBinding((SwipeRefreshLayout) rootView, approvalButtons,
          approveButton, bookableCard, bookableName, bookedBy, bookingDate, bookingNumber,
          declineButton, duration, endPrimary, endSecondary, noteText, noticeNote, noticePolicy,
          policyText, price, priceRow, reportTable, startPrimary, startSecondary, status, statusRow,
          swipeRefreshLayout);
    }
    // Reached only by a break. getResourceName turns the failing id into its package-qualified
    // name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a custom type, so callers see the same error class
    // whichever view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
