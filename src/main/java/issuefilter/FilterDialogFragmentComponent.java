package issuefilter;

/**
 * Injects the dependency fields of a FilterDialogFragment. BindingFragment calls it once.
 */
public interface FilterDialogFragmentComponent {
  void inject(FilterDialogFragment filterDialogFragment);
}
