package com.ixretec.ixretec.ui.alarm;

/**
 * Injects the dependency fields of an AlarmActivity. AlarmBaseActivity calls it once.
 */
public interface AlarmActivityComponent {
  void inject(AlarmActivity alarmActivity);
}
