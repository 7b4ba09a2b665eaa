/*
 * Declares the injection entry point that fills a MessageActivity's dependencies.
 */
package com.ixretec.ixretec.ui.messages;

public interface MessageActivityComponent {
  void injectMessageActivity(MessageActivity activity);
}
