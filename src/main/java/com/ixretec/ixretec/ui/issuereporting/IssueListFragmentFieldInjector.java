package com.ixretec.ixretec.ui.issuereporting;

import navigation.NavigationController;

public final class IssueListFragmentFieldInjector {
  /**
   * Writes the injected NavigationController into IssueListFragment's navigationController field.
   */
  public static void setNavigator(IssueListFragment instance, NavigationController navigator) {
    instance.navigationController = navigator;
  }
}
