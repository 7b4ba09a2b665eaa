/*
 * Builds the directions out of a booking: each factory checks its arguments with required, puts
 * them in a Bundle under their argument names, and wraps that Bundle with the action id in one
 * shared Action class.
 */
package com.ixretec.ixretec.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.chainelsbv.ixretec.heusden.R;
import com.ixretec.ixretec.api.model.Booking;

/**
 * The actions that leave a booking: to the dialog that changes its approval state, and to its
 * bookable.
 */
public class SingleBookingFragmentDirections {
  private SingleBookingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSingleBookingFragmentToApprovalState(@NonNull Booking.ApprovalState state,
      @NonNull String bookingId) {
    Bundle arguments = new Bundle();
    // The state goes in as a Serializable; required throws IllegalArgumentException on null before
    // anything is put.
    arguments.putSerializable("state", required("state", state));
    arguments.putString("bookingId", required("bookingId", bookingId));
    return new Action(R.id.action_singleBookingFragment_to_approvalState, arguments);
  }

  @NonNull
  public static NavDirections actionSingleBookingFragmentToBookable(@NonNull String bookableId,
      @NonNull String origin) {
    Bundle arguments = new Bundle();
    arguments.putString("bookableId", required("bookableId", bookableId));
    arguments.putString("origin", required("origin", origin));
    return new Action(R.id.action_singleBookingFragment_to_bookable, arguments);
  }

  /**
   * Returns the value unchanged, so the check fits inside each put call.
   */
  private static <T> T required(String name, T value) {
    if (value == null) {
      throw new IllegalArgumentException("Argument \"" + name + "\" is marked as non-null but was passed a null value.");
    }
    return value;
  }

  /**
   * Keeps the Bundle its factory built and returns that same instance from every getArguments
   * call.
   */
  private static class Action implements NavDirections {
    private final int actionId;

    private final Bundle arguments;

    Action(int actionId, Bundle arguments) {
      this.actionId = actionId;
      this.arguments = arguments;
    }

    @Override
    public int getActionId() {
      return actionId;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      return arguments;
    }
  }
}
