/*
 * Connects NotificationViewModel to NotificationAdapter inside the list base class. Sign-up
 * requests come as a Resource through the base's observer and are put into the adapter by
 * submitMessages. Notifications are a plain list and are observed directly. Both paths update the
 * adapter first and the empty text second. Swipe-to-refresh and the answer sheet both reload
 * through refresh on this fragment's view model.
 */
package com.ixretec.ixretec.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.FragmentNotificationsBinding
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixretec.ixretec.api.model.Notification
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.util.HtmlUtils
import views.hide
import views.show

/**
 * The notifications received and the open sign-up requests. A notification opens in full; a
 * sign-up request opens in a sheet to accept or deny it.
 */
class NotificationFragment : BaseNotificationFragment<FragmentNotificationsBinding, NotificationAdapter, SignupRequest>(
    R.layout.fragment_notifications
), NotificationCallbacks {

    private val viewModel: NotificationViewModel by viewModels()

    override val recyclerView get() = binding.recyclerView
    override val swipeRefreshLayout get() = binding.swipeRefreshLayout

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentNotificationsBinding.inflate(inflater, container, false)

    override fun createAdapter() = NotificationAdapter(requireContext(), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests are wrapped in Resource, so they use the base's resourceObserver. Notifications
        // are a plain list and are handled right here.
        viewModel.signupRequests.observe(viewLifecycleOwner, resourceObserver)
        viewModel.notifications.observe(viewLifecycleOwner) {
            messageAdapter.setNotifications(it)
            updateEmptyText()
        }
    }

    override fun submitMessages(data: List<SignupRequest>) {
        messageAdapter.setRequests(data)
        updateEmptyText()
    }

    /**
     * This runs after each list update. itemCount counts both lists, so the empty text shows only
     * when both are empty.
     */
    private fun updateEmptyText() {
        if (messageAdapter.itemCount == 0) binding.emptyText.show() else binding.emptyText.hide()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onNotificationSelected(notification: Notification) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(HtmlUtils.fromHtml(notification.content))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onSignupRequestSelected(signupRequest: SignupRequest) {
        // The sheet is added to childFragmentManager so that its requireParentFragment resolves to
        // this fragment and shares this view model.
        NotificationBottomSheet.newInstance(signupRequest).show(childFragmentManager, "signup_request")
    }
}
