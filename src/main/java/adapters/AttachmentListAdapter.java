package adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretec.ixretec.api.utils.ContentComparable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the app's list adapters that hold a plain list of items. setItems replaces the list and
 * redraws every row; submit replaces it with the changes between the two lists, so rows that stay
 * keep their views and insertions are reported as such. Items that are {@link ContentComparable}
 * are matched by their ids and compared by their contents, others by equals.
 */
public abstract class AttachmentListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final Context context;

    private List<T> items = Collections.emptyList();

    public AttachmentListAdapter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The item at position, or null when the list has no such position.
     */
    public T getMessageAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(@NonNull List<? extends T> newItems) {
        items = new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    public void submit(@NonNull List<? extends T> newItems) {
        final List<T> oldItems = items;
        final List<T> updated = new ArrayList<>(newItems);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return updated.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                T old = oldItems.get(oldPosition);
                T item = updated.get(newPosition);
                return old instanceof ContentComparable
                        ? ((ContentComparable) old).areIdsEqual(item) : old.equals(item);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                T old = oldItems.get(oldPosition);
                T item = updated.get(newPosition);
                return old instanceof ContentComparable
                        ? ((ContentComparable) old).areContentsEqual(item) : old.equals(item);
            }
        });
        items = updated;
        result.dispatchUpdatesTo(this);
    }
}
