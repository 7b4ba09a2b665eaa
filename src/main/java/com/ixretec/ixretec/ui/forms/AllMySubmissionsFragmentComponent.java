package com.ixretec.ixretec.ui.forms;

/**
 * HiltAllMySubmissionsFragment casts its generated component to this type and calls inject once.
 */
public interface AllMySubmissionsFragmentComponent {
    /**
     * Injects the {@link AllMySubmissionsFragment}.
     *
     * @param allMySubmissionsFragment the fragment to inject
     */
    void inject(AllMySubmissionsFragment allMySubmissionsFragment);
}
