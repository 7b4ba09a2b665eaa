package adapter

import com.ixretec.ixretec.api.utils.ContentComparable

/**
 * A title row among the items of a list: [title] is what it shows, e.g. a date or a string
 * resource id. Two titles are the same row when their titles are equal.
 */
data class TitleItem<T>(val title: T) : ContentComparable {

    override fun areIdsEqual(other: Any?): Boolean = other is TitleItem<*> && other.title == title

    override fun areContentsEqual(other: Any?): Boolean = areIdsEqual(other)
}
