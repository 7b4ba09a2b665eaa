package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds empty_history, the notice a list shows while it has nothing to show; layouts include it
 * with the id empty_history.
 */
@SuppressWarnings("ALL")
public final class EmptyHistoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private EmptyHistoryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyHistoryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new EmptyHistoryBinding((TextView) rootView);
  }
}
