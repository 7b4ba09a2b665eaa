/*
 * Raises an alarm from a list made of two titled sections of recipients. AlarmViewModel is scoped
 * to the nav_alarm graph, so choices survive a trip to the alarm list and back. The check listener
 * writes each choice into the view model and copies the chosen set back to the optional adapter,
 * and each recipients update refills both sections. Once the alarm is created, its id opens its
 * chat as channelId.
 */
package com.ixretec.ixretec.ui.alarm

import adapter.TitleItem
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.api.model.AlarmRecipientCompany
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.alarm.recipients.IntegerTitleAdapter
import com.ixretec.ixretec.ui.alarm.recipients.ItemCheckListener
import com.ixretec.ixretec.ui.alarm.recipients.RecipientAdapter
import com.ixretec.ixretec.ui.alarm.recipients.RecipientListAdapter
import com.ixretec.ixretec.view.alarm.AlarmButtonCountDownView
import views.ViewUtils

/**
 * Raising an alarm: the default recipients, who always get it, over the other recipients to
 * choose from, and the button that raises the alarm after its count-down. The raised alarm's chat
 * opens next.
 */
class AlarmHelpFragment : Fragment(R.layout.fragment_alarm_help) {

    /**
     * Shared by every destination of nav_alarm for as long as the graph stays on the back stack.
     */
    private val viewModel: AlarmViewModel by hiltNavGraphViewModels(R.id.nav_alarm)

    /**
     * Set in onViewCreated; the check listener reads it, so no check may arrive before the view
     * exists.
     */
    private lateinit var optionalAdapter: RecipientListAdapter

    private val checkListener = object : ItemCheckListener {
        override fun onItemChecked(item: AlarmRecipientCompany) {
            viewModel.choose(item)
            // The view model holds the choices; passing its chosen set back keeps the checkboxes
            // in line with it.
            optionalAdapter.setChosen(viewModel.chosenRecipients())
        }

        override fun onItemUnchecked(item: AlarmRecipientCompany) {
            viewModel.unchoose(item)
            optionalAdapter.setChosen(viewModel.chosenRecipients())
        }

        /**
         * A tap on the logo toggles a recipient that can be toggled at all.
         */
        override fun onItemClick(item: AlarmRecipientCompany) {
            // Default recipients always get the alarm, and a recipient with zero app users cannot
            // be chosen, so a tap on either does nothing.
            if (!item.isDefault && item.appUsers.count > 0) {
                if (viewModel.isChosen(item)) onItemUnchecked(item) else onItemChecked(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the alarm list entry does not
        // show.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_alarm, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_alarm_list) {
            findNavController().navigate(R.id.action_alarmHelpFragment_to_alarmListFragment)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = view.findViewById<View>(R.id.progress_bar)
        val defaultAdapter = RecipientAdapter(requireContext(), checkListener)
        optionalAdapter = RecipientListAdapter(checkListener)
        // Order of the sections: the default title, the defaults, the optional title, then the
        // optional recipients.
        view.findViewById<RecyclerView>(R.id.recipients_list).adapter = ConcatAdapter(
            IntegerTitleAdapter(requireContext(), TitleItem(R.string.alarm_recipients_default)),
            defaultAdapter,
            IntegerTitleAdapter(requireContext(), TitleItem(R.string.alarm_recipients_optional)),
            optionalAdapter
        )

        viewModel.recipients.observe(viewLifecycleOwner) { resource ->
            if (resource.status == Resource.Status.LOADING) ViewUtils.show(progressBar) else ViewUtils.hide(progressBar)
            // Data may come with LOADING or ERROR as well, so the sections are refilled whenever
            // data is present, whatever the status.
            resource.data?.let { recipients ->
                defaultAdapter.setItems(recipients.filter { it.isDefault })
                optionalAdapter.submitList(recipients.filter { !it.isDefault })
                // Applied again after a new list arrives, so the checkboxes in it reflect the
                // choices already made.
                optionalAdapter.setChosen(viewModel.chosenRecipients())
            }
            if (resource.status == Resource.Status.ERROR) {
                Snackbar.make(view, R.string.error_network, Snackbar.LENGTH_LONG).show()
            }
        }

        // The button reports whether the alarm is a test, and that flag is passed on to
        // createAlarm.
        view.findViewById<AlarmButtonCountDownView>(R.id.alarm_button).listener =
            AlarmButtonCountDownView.OnCountdownListener { test -> raiseAlarm(view, test) }
    }

    private fun raiseAlarm(view: View, test: Boolean) {
        // Each raise observes a new LiveData from createAlarm. On success, the created alarm's id
        // becomes the channelId argument that AlarmChatViewModel requires; LOADING changes nothing
        // on screen.
        viewModel.createAlarm(test).observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.SUCCESS -> findNavController().navigate(
                    R.id.action_alarmHelpFragment_to_alarmChatFragment,
                    bundleOf("channelId" to resource.data!!.id)
                )
                Resource.Status.ERROR -> Snackbar.make(view, R.string.alarm_failed, Snackbar.LENGTH_LONG).show()
                else -> Unit
            }
        }
    }
}
