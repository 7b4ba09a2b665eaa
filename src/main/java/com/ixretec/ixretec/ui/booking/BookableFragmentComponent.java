package com.ixretec.ixretec.ui.booking;

/**
 * Injects the dependency fields of a BookableFragment. HiltBookableFragment calls it once.
 */
public interface BookableFragmentComponent {
  void inject(BookableFragment bookableFragment);
}
