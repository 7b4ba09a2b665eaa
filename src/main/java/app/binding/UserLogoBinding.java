package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of user_logo, the pair of avatars that other layouts include: the large
 * image and the small one on its corner. Their sizes come from the layout.
 */
@SuppressWarnings("ALL")
public final class UserLogoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountImage;

  @NonNull
  public final ImageView entityImage;

  private UserLogoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView accountImage,
      @NonNull ImageView entityImage) {
    this.rootView = rootView;
    this.accountImage = accountImage;
    this.entityImage = entityImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLogoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.account_image;
      ImageView accountImage = ViewBindings.findChildViewById(rootView, id);
      if (accountImage == null) {
        break missingId;
      }

      id = R.id.entity_image;
      ImageView entityImage = ViewBindings.findChildViewById(rootView, id);
      if (entityImage == null) {
        break missingId;
      }

      return new UserLogoBinding((ConstraintLayout) rootView, accountImage, entityImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
