package com.ixretec.ixretec.ui.forms;

/**
 * Members-injection entry point. The argument is the fragment instance whose fields get filled.
 */
public interface RequestFormsHomeFragmentComponent {
    /**
     * Injects the {@link RequestFormsHomeFragment}.
     *
     * @param requestFormsHomeFragment the fragment to inject
     */
    void inject(RequestFormsHomeFragment requestFormsHomeFragment);
}
