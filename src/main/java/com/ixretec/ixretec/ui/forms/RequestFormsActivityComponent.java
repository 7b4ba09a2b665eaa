package com.ixretec.ixretec.ui.forms;

/**
 * Injects the dependency fields of a RequestFormsActivity. RequestFormsBaseActivity calls it once.
 */
public interface RequestFormsActivityComponent {
  void inject(RequestFormsActivity requestFormsActivity);
}
