/*
 * Binds a swipe-to-refresh screen that holds a recycler and an included empty-history block.
 * inflate builds the layout and hands its root to bind, which finds the recycler, then binds the
 * included view through EmptyHistoryBinding, and finally casts the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

@SuppressWarnings("ALL")
public final class AllSubmissionsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView bookingsRecycler;

  @NonNull
  public final EmptyHistoryBinding emptyHistory;

  /**
   * Same object as rootView, because the root layout is itself the refresh container.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private AllSubmissionsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView bookingsRecycler, @NonNull EmptyHistoryBinding emptyHistory,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.bookingsRecycler = bookingsRecycler;
    this.emptyHistory = emptyHistory;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSubmissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is this layout's root; when
    // attachToParent is true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.requests_fragment_all_submissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSubmissionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.bookings_recycler;
      RecyclerView bookingsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bookingsRecycler == null) {
        break missingId;
      }

      id = R.id.empty_history;
      View emptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistory == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, so callers reach its children through
      // emptyHistory rather than through this class.
      EmptyHistoryBinding binding_emptyHistory = EmptyHistoryBinding.bind(emptyHistory);

      // The root is cast rather than looked up because the finder searches only descendants of
      // rootView, so the root must already be a SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new AllSubmissionsBinding((SwipeRefreshLayout) rootView, bookingsRecycler,
          binding_emptyHistory, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
