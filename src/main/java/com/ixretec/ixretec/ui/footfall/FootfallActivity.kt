/*
 * Builds the footfall screen. Two spinners send the date range and the interval to the view model,
 * while the zone spinner only redraws. Each chart result replaces the zone choices, keeping the
 * chosen position while it is still valid. It then shows the sync time and the provider and draws
 * the bars from the chart stored in a field. Reports arrive as paged data in an adapter that
 * matches rows by id.
 */
package com.ixretec.ixretec.ui.footfall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.FootfallChartBinding
import app.widget.onItemSelected
import com.bumptech.glide.Glide
import com.chainelsbv.ixretec.heusden.R
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.snackbar.Snackbar
import com.ixretec.ixretec.api.model.FootfallChart
import com.ixretec.ixretec.api.model.FootfallReport
import com.ixretec.ixretec.mvp.Resource
import java.text.DateFormat

/**
 * The footfall counts of the community: a bar chart over the chosen date range per chosen
 * interval, in total or for one counting zone, with when the counts were synchronised and who
 * provides them, and the footfall reports below it.
 */
class FootfallActivity : FootfallBaseActivity() {

    private val viewModel: FootfallViewModel by viewModels()

    private lateinit var binding: FootfallChartBinding

    /**
     * The last chart received, kept so that a zone change can redraw without a new request; it is
     * null until the first result, and until then drawChart does nothing.
     */
    private var chart: FootfallChart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_footfall)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.title_footfall)
        // The chart controls sit in an included layout that is bound here, not inflated, so the
        // binding uses views already in the activity's tree.
        binding = FootfallChartBinding.bind(findViewById(R.id.footfall_chart))

        // The labels are built from DAYS in the same order, so a spinner position indexes straight
        // back into DAYS to get the day count; the interval spinner relies on the same pairing
        // with INTERVALS.
        binding.filterDateRange.adapter = spinnerAdapter(DAYS.map { getString(it.second) })
        binding.filterDateRange.onItemSelected { viewModel.setDays(DAYS[it].first) }
        binding.filterInterval.adapter = spinnerAdapter(INTERVALS.map { getString(it.second) })
        binding.filterInterval.onItemSelected { viewModel.setInterval(INTERVALS[it].first) }
        // A zone change needs no request: the chart already holds every zone's entries, so only
        // the bars are redrawn.
        binding.filterZone.onItemSelected { drawChart() }
        viewModel.chart.observe(this) { resource ->
            resource.data?.let { showChart(it) }
            if (resource.status == Resource.Status.ERROR) {
                Snackbar.make(binding.root, R.string.error_network, Snackbar.LENGTH_LONG).show()
            }
        }

        val adapter = ReportAdapter()
        findViewById<RecyclerView>(R.id.footfall_reports).adapter = adapter
        // Each new PagingData from the view model replaces the previous one in the adapter.
        viewModel.reports.observe(this) { adapter.submitData(lifecycle, it) }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun spinnerAdapter(items: List<String>) =
        ArrayAdapter(this, android.R.layout.simple_spinner_item, items).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

    /**
     * Offers the zones of [chart] (the first entry is all of them, the choice is kept while it
     * exists) and shows its synchronisation time and provider.
     */
    private fun showChart(chart: FootfallChart) {
        this.chart = chart
        // The position is read before the adapter is replaced, so that it can be restored after
        // the new list is set.
        val zone = binding.filterZone.selectedItemPosition
        val zones = chart.zones.orEmpty()
        binding.filterZone.adapter = spinnerAdapter(listOf(getString(R.string.footfall_all_zones)) + zones.map { it.name })
        // Position 0 is all zones and zone n sits at position n, so valid positions run from 0 to
        // zones.size. For example, with position 3 picked and a new chart of two zones, 3 lies
        // outside 0..2 and the choice falls back to all zones; an unset position of -1 falls back
        // too.
        binding.filterZone.setSelection(if (zone in 0..zones.size) zone else 0)
        // The sync row and the provider row hide when the chart lacks them, and the logo hides on
        // its own when the provider has no logo.
        binding.lastSync.visibility = if (chart.lastSync == null) View.GONE else View.VISIBLE
        binding.lastSync.text = chart.lastSync?.let {
            getString(R.string.footfall_last_sync, DateFormat.getDateTimeInstance().format(it))
        }
        val provider = chart.provider
        binding.providedBy.visibility = if (provider == null) View.GONE else View.VISIBLE
        binding.providerLogo.visibility = if (provider?.logo == null) View.GONE else View.VISIBLE
        binding.providedBy.text = provider?.let { getString(R.string.footfall_provided_by, it.name) }
        provider?.logo?.let { Glide.with(this).load(it).into(binding.providerLogo) }
        drawChart()
    }

    /**
     * One bar per interval of the chosen zone, or of all zones.
     */
    private fun drawChart() {
        val chart = chart ?: return
        val zone = binding.filterZone.selectedItemPosition
        // Position 0 takes the chart's totals and position n takes zone n-1, matching the labels
        // built in showChart.
        val entries = if (zone > 0) chart.zones!![zone - 1].entries else chart.entries
        // Each bar's x is the entry's index in the list and its height is the count.
        val bars = entries.mapIndexed { index, entry -> BarEntry(index.toFloat(), entry.count.toFloat()) }
        binding.chart.setData(BarData(BarDataSet(bars, getString(R.string.footfall_visitors))))
    }

    private class ReportViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.footfall_report_item, parent, false)
    ) {
        val title: TextView = itemView.findViewById(R.id.footfall_report_title)
        val total: TextView = itemView.findViewById(R.id.footfall_report_total)
    }

    /**
     * Inner so that binding can call the activity's getString.
     */
    private inner class ReportAdapter : PagingDataAdapter<FootfallReport, ReportViewHolder>(REPORT_DIFF) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReportViewHolder(parent)

        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            // getItem returns null for a placeholder whose page has not loaded, and such a row is
            // left unbound.
            val report = getItem(position) ?: return
            holder.title.text = report.title
            // A missing total is shown as 0.
            holder.total.text = getString(R.string.footfall_report_total, report.startDate, report.endDate, report.total ?: 0L)
        }
    }

    private companion object {
        /**
         * The date ranges, as a number of days up to today.
         */
        val DAYS = listOf(7 to R.string.footfall_7_days, 28 to R.string.footfall_28_days, 365 to R.string.footfall_365_days)

        /**
         * The first value of each pair is passed to setInterval and on into the chart request.
         */
        val INTERVALS = listOf(
            "day" to R.string.footfall_per_day,
            "week" to R.string.footfall_per_week,
            "month" to R.string.footfall_per_month
        )

        /**
         * Rows are matched by id, and their contents are compared only by total and title.
         */
        val REPORT_DIFF = object : DiffUtil.ItemCallback<FootfallReport>() {
            override fun areItemsTheSame(oldItem: FootfallReport, newItem: FootfallReport) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: FootfallReport, newItem: FootfallReport) =
                oldItem.total == newItem.total && oldItem.title == newItem.title
        }
    }
}
