package baseadapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are looked up safely: [getItem] gives null for a position the list
 * does not have, such as RecyclerView.NO_POSITION of a holder that is being removed.
 */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(diff: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diff) {

    public override fun getItem(position: Int): T? = currentList.getOrNull(position)
}
