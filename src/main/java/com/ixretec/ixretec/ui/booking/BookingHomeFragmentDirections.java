/*
 * Builds the navigation directions that leave the booking home: one to a booking's detail,
 * carrying its id and an optional origin, and one to the list of all bookings, which carries no
 * arguments. Callers get them only from the static factories.
 */
package com.ixretec.ixretec.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.chainelsbv.ixretec.heusden.R;

/**
 * The actions that leave the booking home.
 */
public class BookingHomeFragmentDirections {
  /**
   * The class holds no state and is never instantiated.
   */
  private BookingHomeFragmentDirections() {
  }

  /**
   * The id is required at once; origin stays null unless setOrigin is called before navigating.
   */
  @NonNull
  public static ActionBookingHomeFragmentToBookingDetailFragment actionBookingHomeFragmentToBookingDetailFragment(
      @NonNull String bookingId) {
    return new ActionBookingHomeFragmentToBookingDetailFragment(bookingId);
  }

  @NonNull
  public static NavDirections actionBookingHomeFragmentToAllMyBookingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_bookingHomeFragment_to_allMyBookingsFragment);
  }

  /**
   * To a booking; its origin (where it was opened from) is null until set.
   */
  public static class ActionBookingHomeFragmentToBookingDetailFragment implements NavDirections {
    private final String bookingId;

    @Nullable
    private String origin;

    /**
     * Checked as well as annotated, since the annotation does not stop a Java caller passing null.
     */
    private ActionBookingHomeFragmentToBookingDetailFragment(@NonNull String bookingId) {
      if (bookingId == null) {
        throw new IllegalArgumentException("Argument \"bookingId\" is marked as non-null but was passed a null value.");
      }
      this.bookingId = bookingId;
    }

    @NonNull
    public ActionBookingHomeFragmentToBookingDetailFragment setOrigin(@Nullable String origin) {
      this.origin = origin;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_bookingHomeFragment_to_bookingDetailFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle on each call; origin is put even when null, so the key is always present.
      Bundle arguments = new Bundle();
      arguments.putString("bookingId", bookingId);
      arguments.putString("origin", origin);
      return arguments;
    }
  }
}
