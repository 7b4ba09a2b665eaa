/*
 * Binds the views of activity_message. inflate builds the layout and then calls bind. bind finds
 * the app bar by its id, binds it as an AppbarBinding and keeps the root view cast to a
 * CoordinatorLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

import app.binding.AppbarBinding;

/**
 * Holds the views of activity_message: the included app bar over the host of nav_message.
 */
@SuppressWarnings("ALL")
public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  private ActivityMessageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppbarBinding appbar) {
    this.rootView = rootView;
    this.appbar = appbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by hand, so the parent only supplies layout
    // parameters and the add happens only when asked.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The id is assigned before the lookup, so that after the break the error message names the
      // view that was missing.
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      // The cast requires the layout's root to be a CoordinatorLayout; any other root throws
      // ClassCastException here.
      return new ActivityMessageBinding((CoordinatorLayout) rootView, binding_appbar);
    }
    // Reached only through the break; the id is turned into its resource name, so the exception
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
