package com.ixretec.ixretec.api.utils

/**
 * An item of a list that can tell whether another item stands for the same thing
 * ([areIdsEqual]) and whether it would be shown the same way ([areContentsEqual]).
 */
interface ContentComparable {
    fun areIdsEqual(other: Any?): Boolean

    fun areContentsEqual(other: Any?): Boolean
}
