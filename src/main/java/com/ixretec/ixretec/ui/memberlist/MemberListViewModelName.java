/*
 * Returns the fully qualified class name of MemberListViewModel.
 */
package com.ixretec.ixretec.ui.memberlist;

public final class MemberListViewModelName {
  public static String getViewModelName() {
    return "com.ixretec.ixretec.ui.memberlist.MemberListViewModel";
  }
}
