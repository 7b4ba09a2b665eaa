/*
 * Reads the booking screen's single required argument, the booking id, from a navigation Bundle.
 */
package com.ixretec.ixretec.ui.booking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Arguments of the booking screen: the booking to show.
 */
public class SingleBookingFragmentArgs implements NavArgs {
  private final String bookingId;

  private SingleBookingFragmentArgs(String bookingId) {
    this.bookingId = bookingId;
  }

  /**
   * A missing key and a null value both throw IllegalArgumentException, so getBookingId never
   * returns null.
   */
  @NonNull
  public static SingleBookingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    String bookingId = bundle.getString("bookingId");
    if (bookingId == null) {
      throw new IllegalArgumentException("Required argument \"bookingId\" is missing or null.");
    }
    return new SingleBookingFragmentArgs(bookingId);
  }

  @NonNull
  public String getBookingId() {
    return bookingId;
  }
}
