package assignees.dialog;

/**
 * Injects the dependency fields of an EditAssigneesDialog. HiltEditAssigneesDialog calls it once.
 */
public interface EditAssigneesDialogComponent {
  void inject(EditAssigneesDialog editAssigneesDialog);
}
