package com.ixretec.ixretec.ui.booking;

/**
 * Injects the dependency fields of a BookingActivity. BookingBaseActivity calls it once.
 */
public interface BookingActivityComponent {
  void inject(BookingActivity bookingActivity);
}
