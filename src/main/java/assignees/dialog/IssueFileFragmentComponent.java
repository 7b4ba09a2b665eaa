package assignees.dialog;

/**
 * Injects the dependency fields of an IssueFileFragment. HiltIssueFileFragment calls it once.
 */
public interface IssueFileFragmentComponent {
  void inject(IssueFileFragment issueFileFragment);
}
