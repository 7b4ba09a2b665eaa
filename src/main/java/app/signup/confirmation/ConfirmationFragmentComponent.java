package app.signup.confirmation;

/**
 * Injects the dependency fields of a ConfirmationFragment. VerisureFragment calls it once.
 */
public interface ConfirmationFragmentComponent {
  void inject(ConfirmationFragment confirmationFragment);
}
