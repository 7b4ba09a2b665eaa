/*
 * Gives typed access to the views of the activity_turnover layout. inflate builds the layout and
 * hands its root to bind, which finds each required child by id, wraps the app bar in its own
 * AppbarBinding and returns a holder of final fields. If a child is not found, binding stops with
 * a NullPointerException naming the first id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

public final class ActivityTurnoverBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppbarBinding appbar;

    @NonNull
    public final FragmentContainerView navHostFragment;

    @NonNull
    public final FragmentContainerView placeholderFragment;

    private ActivityTurnoverBinding(@NonNull LinearLayout rootView, @NonNull AppbarBinding appbar,
            @NonNull FragmentContainerView navHostFragment,
            @NonNull FragmentContainerView placeholderFragment) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.navHostFragment = navHostFragment;
        this.placeholderFragment = placeholderFragment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTurnoverBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout parameters
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTurnoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached in every case, and attaching is done afterwards through
        // addView, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_turnover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTurnoverBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // A break leaves id on the first view not found, and the views after it are never looked
        // up. For example, if nav_host_fragment is absent, appbar has already been bound and the
        // message names nav_host_fragment.
        missingId: {
            id = R.id.appbar;
            View appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }
            // The app bar's own binding finds its children. It can throw before nav_host_fragment
            // is checked if one of those children is absent.
            AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            id = R.id.placeholder_fragment;
            FragmentContainerView placeholderFragment = ViewBindings.findChildViewById(rootView, id);
            if (placeholderFragment == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityTurnoverBinding((LinearLayout) rootView, binding_appbar,
                    navHostFragment, placeholderFragment);
        }
        // Reached only by a break. getResourceName turns the int id into its package-qualified
        // entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
