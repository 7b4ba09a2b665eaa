/*
 * Wraps an already inflated attachment pager layout: a ViewPager, its circle indicator, and left
 * and right navigation buttons inside a ConstraintLayout root. Only bind is offered, so the caller
 * inflates the layout and passes its root in, and bind either returns a holder with every
 * reference set or throws.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.chainelsbv.ixretec.heusden.R;

import me.relex.circleindicator.CircleIndicator;

@SuppressWarnings("ALL")
public final class AttachmentPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed under a public name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ViewPager attachmentPager;

  @NonNull
  public final CircleIndicator attachmentPagerIndicator;

  @NonNull
  public final ImageButton leftNav;

  @NonNull
  public final ImageButton rightNav;

  private AttachmentPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ViewPager attachmentPager,
      @NonNull CircleIndicator attachmentPagerIndicator, @NonNull ImageButton leftNav,
      @NonNull ImageButton rightNav) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.attachmentPager = attachmentPager;
    this.attachmentPagerIndicator = attachmentPagerIndicator;
    this.leftNav = leftNav;
    this.rightNav = rightNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentPagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException even when every child is present.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.attachmentPager;
      // findChildViewById walks the root's children, so an id that exists only on the root itself
      // would not satisfy this check.
      ViewPager attachmentPager = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPager == null) {
        break missingId;
      }

      id = R.id.attachmentPagerIndicator;
      CircleIndicator attachmentPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPagerIndicator == null) {
        break missingId;
      }

      // Both arrow buttons are required, so a layout without either one makes bind throw; when
      // both are missing, left_nav is reported first.
      id = R.id.left_nav;
      ImageButton leftNav = ViewBindings.findChildViewById(rootView, id);
      if (leftNav == null) {
        break missingId;
      }

      id = R.id.right_nav;
      ImageButton rightNav = ViewBindings.findChildViewById(rootView, id);
      if (rightNav == null) {
        break missingId;
      }

      return new AttachmentPagerBinding((ConstraintLayout) rootView, constraintLayout,
          attachmentPager, attachmentPagerIndicator, leftNav, rightNav);
    }
    // This point is reached only through break, and the last id assigned names the first view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
