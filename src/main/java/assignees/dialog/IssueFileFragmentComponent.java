package assignees.dialog;

/**
 * Injects the dependency fields of an IssueFileFragment. BaseFragment calls it once.
 */
public interface IssueFileFragmentComponent {
  void inject(IssueFileFragment issueFileFragment);
}
