package com.ixretec.ixretec.ui.login;

/**
 * Injects the dependency fields of a LoginFragment. LoginBaseFragment calls it once.
 */
public interface LoginFragmentComponent {
  void inject(LoginFragment loginFragment);
}
