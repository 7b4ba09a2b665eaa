package com.ixretec.ixretec.ui.issuereporting.actions;

/**
 * Injects the dependency fields of a QuickReplyDialog. HiltQuickReplyDialog calls it once.
 */
public interface QuickReplyDialogComponent {
  void inject(QuickReplyDialog quickReplyDialog);
}
