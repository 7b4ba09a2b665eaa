package com.ixretec.ixretec.ui.message_write;

/**
 * Injects the dependency fields of a MessageWriteActivity. MessageWriteBaseActivity calls it once.
 */
public interface MessageWriteActivityComponent {
  void inject(MessageWriteActivity messageWriteActivity);
}
