/*
 * Binds fragment_section_journal, whose top is a CoordinatorLayout holding a pull-to-refresh list
 * and an empty-state notice. inflate creates the tree and hands it to bind. bind looks up the four
 * children by id, in order, and throws naming the first one absent; otherwise it returns a holder
 * whose handles never change. Unlike the booking binding, the pull-to-refresh layout here is a
 * child, so it is found by id rather than taken from the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Holds the views of fragment_section_journal: the journal list under its pull-to-refresh layout
 * and the notice shown when the channel has no messages.
 */
@SuppressWarnings("ALL")
public final class FragmentSectionJournalBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout emptyJournal;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A child of the root, so a different view from getRoot(), which returns the CoordinatorLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentSectionJournalBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout emptyJournal, @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyJournal = emptyJournal;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a non-null parent when attachToParent is true, since addView is called on it. The layout
   * is inflated unattached either way, so bind gets the layout's own root.
   */
  @NonNull
  public static FragmentSectionJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_section_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionJournalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Each break jumps to the throw, with id naming the child that was not found.
    missingId: {
      id = R.id.empty_journal;
      LinearLayout emptyJournal = ViewBindings.findChildViewById(rootView, id);
      if (emptyJournal == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Looked up from the root, not from swipeRefreshLayout, so the list may sit at any depth
      // below the root.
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

      // The root is cast to CoordinatorLayout; a top of any other type throws ClassCastException
      // instead of the missing-view error.
      return new FragmentSectionJournalBinding((CoordinatorLayout) rootView, emptyJournal, emptyText,
          recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
