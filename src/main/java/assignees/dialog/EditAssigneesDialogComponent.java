package assignees.dialog;

/**
 * Injects the dependency fields of an EditAssigneesDialog. BaseDialogFragment2 calls it once.
 */
public interface EditAssigneesDialogComponent {
  void inject(EditAssigneesDialog editAssigneesDialog);
}
