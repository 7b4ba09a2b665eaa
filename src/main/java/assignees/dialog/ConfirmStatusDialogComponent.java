package assignees.dialog;

/**
 * Injects the dependency fields of a ConfirmStatusDialog. HiltConfirmStatusDialog calls it once.
 */
public interface ConfirmStatusDialogComponent {
  void inject(ConfirmStatusDialog confirmStatusDialog);
}
