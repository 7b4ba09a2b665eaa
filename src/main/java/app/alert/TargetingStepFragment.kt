package app.alert

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.switchMap
import app.widget.onItemSelected
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.ui.message_write.MessageWriteViewModel
import com.ixretec.ixretec.ui.targeting.TargetingViewModel
import com.ixretec.ixretec.ui.uploader.FilePickerFragment
import com.ixretec.ixretec.util.HtmlUtils
import com.mobsandgeeks.saripaar.Validator
import picker.SelectedFile

/**
 * The last step of the write wizard: the channel the message goes to (one the account follows,
 * no system channel), optionally a target group of that channel whose companies alone see it, and
 * the files to attach. The choice is kept in the [TargetingViewModel].
 */
class TargetingStepFragment : BaseStepFragment(R.layout.create_message_step_targeting) {

    override val titleResId: Int = R.string.step_targeting

    private val targeting: TargetingViewModel by activityViewModels()

    private var channels: List<Channel> = emptyList()

    private var groups: List<QuickList> = emptyList()

    override fun getViewModelClass(): Class<MessageWriteViewModel> = MessageWriteViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.attachments_picker) == null) {
            val picker = FilePickerFragment.newInstance(
                FilePickerFragment.LayoutManager.LINEAR, FilePickerFragment.PickerOrientation.VERTICAL,
                false, true, R.string.add_attachments
            )
            childFragmentManager.beginTransaction().add(R.id.attachments_picker, picker).commit()
        }

        val channelSpinner = view.findViewById<Spinner>(R.id.targeting_channel)
        (viewModel as MessageWriteViewModel).channels.observe(viewLifecycleOwner) { resource ->
            channels = resource.data.orEmpty().filter { !it.isSystem }
            channelSpinner.adapter = spinnerAdapter(channels.map { HtmlUtils.fromHtml(it.name) })
            val selected = channels.indexOf(targeting.selectedChannel.value)
            if (selected >= 0) {
                channelSpinner.setSelection(selected)
            }
        }
        channelSpinner.onItemSelected { targeting.selectChannel(channels[it]) }

        // The first entry sends the message to the whole channel.
        val groupSpinner = view.findViewById<Spinner>(R.id.targeting_group)
        targeting.selectedChannel.switchMap { (viewModel as MessageWriteViewModel).groups(it!!) }
            .observe(viewLifecycleOwner) { resource ->
                groups = resource.data.orEmpty()
                val names = listOf(getString(R.string.targeting_everyone)) + groups.map { HtmlUtils.fromHtml(it.name) }
                groupSpinner.adapter = spinnerAdapter(names)
                groupSpinner.setSelection(groups.indexOf(targeting.selectedGroup.value) + 1)
            }
        groupSpinner.onItemSelected { targeting.selectGroup(if (it == 0) null else groups[it - 1]) }
    }

    private fun spinnerAdapter(items: List<CharSequence>) =
        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

    /**
     * The files picked to attach to the message.
     */
    fun getSelectedFiles(): List<SelectedFile> =
        (childFragmentManager.findFragmentById(R.id.attachments_picker) as FilePickerFragment).getSelectedFiles()

    /**
     * The channels are loaded when the step shows first, so there is nothing to prepare.
     */
    override fun onStepSelected() {
    }

    /**
     * Passes once a channel is chosen.
     */
    override fun validate(listener: Validator.ValidationListener) {
        if (targeting.selectedChannel.value != null) {
            listener.onValidationSucceeded()
        } else {
            Snackbar.make(requireView(), R.string.targeting_no_channel, Snackbar.LENGTH_SHORT).show()
        }
    }
}
