package com.ixretec.ixretec.ui.forms;

/**
 * Members-injection entry point. The argument is the fragment instance whose fields get filled.
 */
public interface ViewRequestSubmissionFragmentComponent {
    /**
     * Injects the {@link ViewRequestSubmissionFragment}.
     *
     * @param viewRequestSubmissionFragment the fragment to inject
     */
    void inject(ViewRequestSubmissionFragment viewRequestSubmissionFragment);
}
