package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of dialog_full_screen_wrapper: the app bar with its toolbar, and the frame that
 * takes the dialog's content. Only bind() is offered; the dialog fragment inflates the layout.
 */
@SuppressWarnings("ALL")
public final class DialogFullScreenWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout fullScreenDialogContent;

  @NonNull
  public final Toolbar toolbar;

  private DialogFullScreenWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout fullScreenDialogContent,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fullScreenDialogContent = fullScreenDialogContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullScreenWrapperBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.full_screen_dialog_content;
      FrameLayout fullScreenDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenDialogContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DialogFullScreenWrapperBinding((LinearLayout) rootView, appBar,
          fullScreenDialogContent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
