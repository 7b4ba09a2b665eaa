package com.ixretec.ixretec.ui.issuereporting;

import navigation.Navigator;

public final class NestedReplyIssueFragmentFieldInjector {
  /**
   * Writes the injected Navigator into IssueListFragment's navigationController field.
   */
  public static void setNavigator(IssueListFragment instance, Navigator navigator) {
    instance.navigationController = navigator;
  }
}
