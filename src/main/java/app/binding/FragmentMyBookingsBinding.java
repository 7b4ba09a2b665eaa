/*
 * Binds the my-bookings screen's views to typed, non-null fields. inflate() builds
 * booking_fragment_my_bookings, and bind() looks up five children, handing the empty_history view
 * to EmptyHistoryBinding. The root itself, a SwipeRefreshLayout, fills both rootView and
 * swipeRefreshLayout. A missing child ends bind() with an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for booking_fragment_my_bookings, whose root is the pull-to-refresh layout: the upcoming
 * bookings with their group, and all bookings with what shows while there are none.
 */
public final class FragmentMyBookingsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * A binding, not a view: the views of the empty-history layout are reached through it.
   */
  @NonNull
  public final EmptyHistoryBinding emptyHistory;

  @NonNull
  public final RecyclerView historyRecycler;

  /**
   * The same object as the root; it is not found by id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * A ConstraintLayout Group, which sets the visibility of the views it references all together.
   */
  @NonNull
  public final Group upcomingBookingsGroup;

  @NonNull
  public final RecyclerView upcomingRecycler;

  @NonNull
  public final Button viewAllButton;

  /**
   * Private; bind() is the only creator.
   */
  private FragmentMyBookingsBinding(@NonNull SwipeRefreshLayout rootView, @NonNull
      EmptyHistoryBinding emptyHistory, @NonNull RecyclerView historyRecycler, @NonNull
      SwipeRefreshLayout swipeRefreshLayout, @NonNull Group upcomingBookingsGroup, @NonNull
      RecyclerView upcomingRecycler, @NonNull Button viewAllButton) {
    this.rootView = rootView;
    this.emptyHistory = emptyHistory;
    this.historyRecycler = historyRecycler;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.upcomingBookingsGroup = upcomingBookingsGroup;
    this.upcomingRecycler = upcomingRecycler;
    this.viewAllButton = viewAllButton;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBookingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind() gets the layout's own root; it is added to parent afterwards
    // when asked, which needs a parent.
    View root = inflater.inflate(R.layout.booking_fragment_my_bookings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBookingsBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, to name it when it is missing.
    int id;
    missingId: {
      id = R.id.empty_history;
      View emptyHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistoryView == null) {
        break missingId;
      }
      // Called only after the null check above, so EmptyHistoryBinding.bind() gets the view that
      // was found.
      EmptyHistoryBinding emptyHistory = EmptyHistoryBinding.bind(emptyHistoryView);

      id = R.id.history_recycler;
      RecyclerView historyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyRecycler == null) {
        break missingId;
      }

      id = R.id.upcoming_bookings_group;
      Group upcomingBookingsGroup = ViewBindings.findChildViewById(rootView, id);
      if (upcomingBookingsGroup == null) {
        break missingId;
      }

      id = R.id.upcoming_recycler;
      RecyclerView upcomingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (upcomingRecycler == null) {
        break missingId;
      }

      id = R.id.view_all_button;
      Button viewAllButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById does not match the root
      // itself. The cast throws ClassCastException if the root is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
      return new FragmentMyBookingsBinding((SwipeRefreshLayout) rootView, emptyHistory,
          historyRecycler, swipeRefreshLayout, upcomingBookingsGroup, upcomingRecycler,
          viewAllButton);
    }
    // Example: if upcoming_recycler is absent, the three lookups before it succeed and id holds
    // R.id.upcoming_recycler here. The message names it, and view_all_button is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
