/*
 * Looks up the views of activity_about once and keeps them in typed fields. inflate builds the
 * layout and passes its root to bind, which finds each child by id and returns a binding only when
 * every one is there. When one is missing, bind throws a NullPointerException naming that view's
 * resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.AppbarBinding;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of activity_about: the included app bar, the version, the terms link and the
 * "powered by" group.
 */
@SuppressWarnings("ALL")
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout poweredByGroup;

  @NonNull
  public final TextView terms;

  @NonNull
  public final AppbarBinding toolbarLayout;

  @NonNull
  public final TextView version;

  /**
   * Private, so bind is the only way to get a binding and every field is set.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout poweredByGroup, @NonNull TextView terms,
      @NonNull AppbarBinding toolbarLayout, @NonNull TextView version) {
    this.rootView = rootView;
    this.poweredByGroup = poweredByGroup;
    this.terms = terms;
    this.toolbarLayout = toolbarLayout;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the layout gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own root, not the parent; it is added
    // afterwards when asked.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.powered_by_group;
      LinearLayout poweredByGroup = ViewBindings.findChildViewById(rootView, id);
      if (poweredByGroup == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      // The included app bar has a binding of its own.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The include's root goes to AppbarBinding.bind, which finds the app bar's own children.
      AppbarBinding binding_toolbarLayout = AppbarBinding.bind(toolbarLayout);

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws.
      return new ActivityAboutBinding((LinearLayout) rootView, poweredByGroup, terms,
          binding_toolbarLayout, version);
    }
    // getResourceName turns the id into its package:type/name form, such as one ending in
    // id/terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
