package com.ixretec.ixretec.ui.main;

/**
 * Injects the dependency fields of a MainActivity. MainBaseActivity calls it once.
 */
public interface MainActivityComponent {
  void inject(MainActivity mainActivity);
}
