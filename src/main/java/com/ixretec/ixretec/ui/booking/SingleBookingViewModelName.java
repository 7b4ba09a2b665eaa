/*
 * Returns the qualified class name of the single booking view model.
 */
package com.ixretec.ixretec.ui.booking;

public final class SingleBookingViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.booking.SingleBookingViewModel";
  }
}
