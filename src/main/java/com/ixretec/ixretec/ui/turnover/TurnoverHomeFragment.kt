/*
 * Two adapters share one RecyclerView through a ConcatAdapter, so the open reports always sit
 * above the paged history, and both are fed by TurnoverListViewmodel, which the activity keeps and
 * so outlives this fragment's view. A tap on a row opens the report screen through openReport: an
 * open row passes schemeId and periodKey, and a history row passes reportId, the same arguments
 * the report sheet reads to choose its mode. A pull to refresh calls refresh, and a failed page
 * load offers a retry.
 */
package com.ixretec.ixretec.ui.turnover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.api.model.OpenTurnoverReport
import com.ixretec.ixretec.api.model.TurnoverReport
import com.ixretec.ixretec.api.network.NetworkState
import java.text.DateFormat
import java.util.Date

/**
 * The turnover reports of the active company: first those it still has to hand in, then the
 * history of those it handed in, paged in as the list scrolls. A tap opens the report.
 */
class TurnoverHomeFragment : Fragment(R.layout.fragment_turnover_home) {

    private val viewModel: TurnoverListViewmodel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val openAdapter = OpenReportAdapter()
        val historyAdapter = HistoryAdapter()
        // The order of the adapters sets the order on screen: the open reports come first, then
        // the history.
        view.findViewById<RecyclerView>(R.id.turnover_list).adapter = ConcatAdapter(openAdapter, historyAdapter)

        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.turnover_refresh)
        refresh.setOnRefreshListener { viewModel.refresh() }
        // openReports is a Resource, so its data can be null while loading or after an error;
        // ListAdapter treats a null list as empty.
        viewModel.openReports.observe(viewLifecycleOwner) { openAdapter.submitList(it.data) }
        viewModel.history.observe(viewLifecycleOwner) { historyAdapter.submitList(it) }
        // Any new refresh state stops the spinner. Only a failure also shows a short snackbar.
        viewModel.refreshState.observe(viewLifecycleOwner) { state ->
            refresh.isRefreshing = false
            if (state.status == NetworkState.Status.FAILED) {
                Snackbar.make(view, R.string.error_network, Snackbar.LENGTH_LONG).show()
            }
        }
        // This state covers loading further pages of the history. The snackbar stays until it is
        // dismissed, and its action asks the view model to send the failed page request again.
        viewModel.networkState.observe(viewLifecycleOwner) { state ->
            if (state.status == NetworkState.Status.FAILED) {
                Snackbar.make(view, R.string.error_network, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry) { viewModel.retry() }
                    .show()
            }
        }
    }

    /**
     * The bundle becomes the arguments of the destination, which shows a handed-in report when
     * reportId is set and an open one otherwise.
     */
    private fun openReport(arguments: Bundle) {
        findNavController().navigate(R.id.action_turnoverHomeFragment_to_turnoverReport, arguments)
    }

    /**
     * A null date gives an empty string. Otherwise the date is formatted in the default style of
     * the device's locale.
     */
    private fun formatDate(date: Date?): String = date?.let { DateFormat.getDateInstance().format(it) }.orEmpty()

    /**
     * Both adapters use this holder, so open and handed-in rows share one layout.
     */
    private class ReportViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.turnover_report_item, parent, false)
    ) {
        val title: TextView = itemView.findViewById(R.id.report_title)
        val subtitle: TextView = itemView.findViewById(R.id.report_subtitle)
    }

    private inner class OpenReportAdapter : ListAdapter<OpenTurnoverReport, ReportViewHolder>(OPEN_DIFF) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReportViewHolder(parent)

        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            val report = getItem(position)
            holder.title.text = getString(R.string.turnover_period, report.period.id)
            holder.subtitle.text = getString(R.string.turnover_deadline, formatDate(report.deadline))
            holder.itemView.setOnClickListener {
                // These keys must match those the report sheet reads. It needs both of them when
                // reportId is absent.
                openReport(bundleOf("schemeId" to report.scheme.id, "periodKey" to report.period.id))
            }
        }
    }

    /**
     * PagedListAdapter is deprecated, and the suppression keeps that warning quiet.
     */
    @Suppress("DEPRECATION")
    private inner class HistoryAdapter : PagedListAdapter<TurnoverReport, ReportViewHolder>(REPORT_DIFF) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReportViewHolder(parent)

        /**
         * A row not paged in yet stays empty until it is.
         */
        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            val report = getItem(position) ?: return
            holder.title.text = getString(R.string.turnover_period, report.period.id)
            holder.subtitle.text = getString(R.string.turnover_handed_in, formatDate(report.deadline))
            holder.itemView.setOnClickListener { openReport(bundleOf("reportId" to report.id)) }
        }
    }

    private companion object {
        /**
         * An open report has no id of its own, so a row is identified by its scheme and period
         * together. It is rebound only when its deadline or status changes.
         */
        val OPEN_DIFF = object : DiffUtil.ItemCallback<OpenTurnoverReport>() {
            override fun areItemsTheSame(oldItem: OpenTurnoverReport, newItem: OpenTurnoverReport) =
                oldItem.scheme.id == newItem.scheme.id && oldItem.period.id == newItem.period.id

            override fun areContentsTheSame(oldItem: OpenTurnoverReport, newItem: OpenTurnoverReport) =
                oldItem.deadline == newItem.deadline && oldItem.status == newItem.status
        }

        /**
         * Handed-in reports are identified by id. A change to fields other than status or deadline
         * does not redraw the row.
         */
        val REPORT_DIFF = object : DiffUtil.ItemCallback<TurnoverReport>() {
            override fun areItemsTheSame(oldItem: TurnoverReport, newItem: TurnoverReport) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: TurnoverReport, newItem: TurnoverReport) =
                oldItem.status == newItem.status && oldItem.deadline == newItem.deadline
        }
    }
}
