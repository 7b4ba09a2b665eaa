package com.ixretec.ixretec.ui.booking;

/**
 * Injects the dependency fields of a SingleBookingFragment. HiltSingleBookingFragment calls it once.
 */
public interface SingleBookingFragmentComponent {
  void inject(SingleBookingFragment singleBookingFragment);
}
