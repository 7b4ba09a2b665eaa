/*
 * Returns the qualified class name of the alarm view model.
 */
package com.ixretec.ixretec.ui.alarm;

public final class AlarmViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.alarm.AlarmViewModel";
  }
}
