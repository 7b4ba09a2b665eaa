/*
 * Gives the fully qualified class name of the group view model.
 */
package com.ixretec.ixretec.ui.group;

public final class GroupViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.group.GroupViewModel";
  }
}
