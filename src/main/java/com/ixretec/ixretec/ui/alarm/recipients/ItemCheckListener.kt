package com.ixretec.ixretec.ui.alarm.recipients

import com.ixretec.ixretec.api.model.AlarmRecipientCompany

/**
 * Told when a recipient is checked or unchecked, and when its logo is tapped.
 */
interface ItemCheckListener {
    fun onItemChecked(item: AlarmRecipientCompany)

    fun onItemUnchecked(item: AlarmRecipientCompany)

    fun onItemClick(item: AlarmRecipientCompany)
}
