package com.ixretec.ixretec.ui.help;

/**
 * Injects the dependency fields of an AboutActivity. BaseAboutActivity calls it once.
 */
public interface AboutActivityComponent {
  void inject(AboutActivity aboutActivity);
}
