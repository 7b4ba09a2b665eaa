package members

import com.ixretec.ixretec.adapter.ProfileListItem

/**
 * Told when a member in a checkable member list is checked or unchecked.
 */
interface MemberListItemListener {
    fun onItemSelected(item: ProfileListItem)
    fun onItemDeselected(item: ProfileListItem)
}
