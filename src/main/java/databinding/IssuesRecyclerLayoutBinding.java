/*
 * Binds issues_recycler_layout: a LinearLayout root holding a chip group, a list and a
 * pull-to-refresh layout. inflate builds the tree and passes it to bind. bind finds the chip
 * group, the list and the refresh layout by id, in that order, stops at the first one missing and
 * throws with its resource name. All three handles are set once and never change.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.google.android.material.chip.ChipGroup;

/**
 * Holds the views of issues_recycler_layout: the filter chips above the pull-to-refresh issue
 * list.
 */
@SuppressWarnings("ALL")
public final class IssuesRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private IssuesRecyclerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssuesRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout's own root, which bind casts
    // to LinearLayout. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.issues_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssuesRecyclerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. For
    // example, a missing recycler_view gives that name, and swipe_refresh_layout is never
    // searched.
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched, since findChildViewById looks only below it; a top
      // of another type throws ClassCastException.
      return new IssuesRecyclerLayoutBinding((LinearLayout) rootView, chipGroup, recyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
