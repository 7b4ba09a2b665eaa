/*
 * Feeds a token input's drop-down with profile suggestions. Android's Filter calls
 * performFiltering with the typed text and hands its result to publishResults, which swaps [items]
 * and notifies the list. getView then shows each profile in a two-line platform row, with the
 * title and subtitle decoded from HTML.
 */
package issuefilter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.util.HtmlUtils

/**
 * Suggestions of a profile token input. [search] runs on the filter's worker thread with the text
 * typed so far and gives the profiles to suggest.
 */
class ProfileSuggestionAdapter(
    private val context: Context,
    private val search: (CharSequence?) -> List<ProfileListItem>
) : BaseAdapter(), Filterable {

    /**
     * Only publishResults replaces this list, so getCount, getItem and getView always read the
     * same snapshot.
     */
    private var items: List<ProfileListItem> = emptyList()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ProfileListItem = items[position]

    /**
     * The id is just the position, so it changes whenever a new search reorders the list.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val item = items[position]
        view.findViewById<TextView>(android.R.id.text1).text = HtmlUtils.fromHtml(item.title)
        // A stored subtitle takes precedence, and subtitleCreator runs only when it is null, again
        // on every bind.
        val subtitle = item.subtitle ?: item.subtitleCreator?.invoke()
        view.findViewById<TextView>(android.R.id.text2).text = HtmlUtils.fromHtml(subtitle)
        return view
    }

    override fun getFilter(): Filter = object : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val found = search(constraint)
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null result or null values become an empty list rather than failing.
            items = results?.values as List<ProfileListItem>? ?: emptyList()
            // An empty result reports the data as invalidated, and a non-empty one as changed.
            if (items.isEmpty()) notifyDataSetInvalidated() else notifyDataSetChanged()
        }

        // The text put into the input for a picked profile is its raw title, not HTML-decoded like
        // the row, and is empty when the item or title is null.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as ProfileListItem?)?.title.orEmpty()
    }
}
