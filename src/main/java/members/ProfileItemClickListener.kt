package members

import android.view.View
import com.ixretec.ixretec.adapter.ProfileListItem

/**
 * Told when a member in a member list is tapped; [sharedElement] is the member's logo.
 */
interface ProfileItemClickListener {
    fun onItemClick(item: ProfileListItem, sharedElement: View)
}
