package assignees.dialog;

/**
 * Injects the dependency fields of a ConfirmStatusDialog. BaseDialogFragment calls it once.
 */
public interface ConfirmStatusDialogComponent {
  void inject(ConfirmStatusDialog confirmStatusDialog);
}
