package com.ixretec.ixretec.ui.messages;

import navigation.NavigationController;

/**
 * Assigns the navigationController field despite the parameter's name.
 */
public final class NestedReplyFragmentInjector {
  public static void setNestedReplyHelper(NestedReplyFragment instance,
      NavigationController nestedReplyHelper) {
    instance.navigationController = nestedReplyHelper;
  }
}
