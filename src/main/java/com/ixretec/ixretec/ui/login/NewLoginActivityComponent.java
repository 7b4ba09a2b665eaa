package com.ixretec.ixretec.ui.login;

/**
 * Injects the dependency fields of a NewLoginActivity. LoginBaseActivity calls it once.
 */
public interface NewLoginActivityComponent {
  void inject(NewLoginActivity newLoginActivity);
}
