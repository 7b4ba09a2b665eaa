/*
 * Static setter for a NestedReplyFragment; it does no null check, so a null controller is stored
 * as given.
 */
package com.ixretec.ixretec.ui.messages;

import navigation.NavigationController;

/**
 * Assigns the navigationController field.
 */
public final class NestedReplyFragmentInjector {
  public static void injectNavigationController(NestedReplyFragment instance,
      NavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
