/*
 * Builds the navigation actions that leave the bookable screen as NavDirections with their
 * argument bundles. The form action fills its bundle once at creation and returns that same bundle
 * on every call. The global booking action builds a new bundle on each call, so an origin set
 * after creation is still included.
 */
package com.ixretec.ixretec.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.chainelsbv.ixretec.heusden.R;
import com.ixretec.ixretec.api.model.BookingFormData;

/**
 * The actions that leave a bookable: to its booking form, and (global) to a booking.
 */
public class BookableFragmentDirections {
  private BookableFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBookableFragmentToBookingForm(@NonNull String bookableId,
      @NonNull BookingFormData formData) {
    // Java callers can pass null despite @NonNull, so each argument is checked and rejected with
    // IllegalArgumentException.
    if (bookableId == null) {
      throw new IllegalArgumentException("Argument \"bookableId\" is marked as non-null but was passed a null value.");
    }
    if (formData == null) {
      throw new IllegalArgumentException("Argument \"formData\" is marked as non-null but was passed a null value.");
    }
    final Bundle arguments = new Bundle();
    arguments.putString("bookableId", bookableId);
    // Stored as a Serializable, so the form screen reads it back with getSerializable under the
    // key formData.
    arguments.putSerializable("formData", formData);
    return new NavDirections() {
      @Override
      public int getActionId() {
        return R.id.action_bookableFragment_to_bookingForm;
      }

      @Override
      @NonNull
      public Bundle getArguments() {
        return arguments;
      }
    };
  }

  @NonNull
  public static ActionGlobalSingleBooking actionGlobalSingleBooking(@NonNull String bookingId) {
    return new ActionGlobalSingleBooking(bookingId);
  }

  /**
   * To a booking from anywhere in nav_booking; its origin is null until set.
   */
  public static class ActionGlobalSingleBooking implements NavDirections {
    private final String bookingId;

    @Nullable
    private String origin;

    private ActionGlobalSingleBooking(@NonNull String bookingId) {
      if (bookingId == null) {
        throw new IllegalArgumentException("Argument \"bookingId\" is marked as non-null but was passed a null value.");
      }
      this.bookingId = bookingId;
    }

    @NonNull
    public ActionGlobalSingleBooking setOrigin(@Nullable String origin) {
      this.origin = origin;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_singleBooking;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle arguments = new Bundle();
      arguments.putString("bookingId", bookingId);
      // A null origin is still put under its key, so the target finds the key present with a null
      // value.
      arguments.putString("origin", origin);
      return arguments;
    }
  }
}
