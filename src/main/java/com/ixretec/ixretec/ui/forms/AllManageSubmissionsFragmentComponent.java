package com.ixretec.ixretec.ui.forms;

/**
 * HiltAllManageSubmissionsFragment casts its generated component to this type and calls inject
 * once.
 */
public interface AllManageSubmissionsFragmentComponent {
    /**
     * Injects the {@link AllManageSubmissionsFragment}.
     *
     * @param allManageSubmissionsFragment the fragment to inject
     */
    void inject(AllManageSubmissionsFragment allManageSubmissionsFragment);
}
