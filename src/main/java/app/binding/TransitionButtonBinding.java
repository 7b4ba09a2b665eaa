/*
 * The layout's root is itself the MaterialButton, so the binding holds only that root and has no
 * child fields. bind() performs no lookup and cannot report a missing view; it only casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds transition_button, the button of one workflow transition of an issue.
 */
@SuppressWarnings("ALL")
public final class TransitionButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private TransitionButtonBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static TransitionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transition_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a MaterialButton throws ClassCastException here, not the
   * NullPointerException that the lookup-based bindings raise.
   */
  @NonNull
  public static TransitionButtonBinding bind(@NonNull View rootView) {
    return new TransitionButtonBinding((MaterialButton) rootView);
  }
}
