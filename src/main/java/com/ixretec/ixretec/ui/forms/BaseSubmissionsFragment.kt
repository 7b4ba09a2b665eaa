package com.ixretec.ixretec.ui.forms

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.AllSubmissionsBinding
import com.chainelsbv.ixretec.heusden.R
import v4.BaseBindingFragment

/**
 * The layout both submission lists share: a pull-to-refresh list of submissions with an empty
 * state.
 */
abstract class BaseSubmissionsFragment :
    BaseBindingFragment<AllSubmissionsBinding>(R.layout.requests_fragment_all_submissions) {

    override val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.swipeRefreshLayout

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AllSubmissionsBinding =
        AllSubmissionsBinding.inflate(inflater, container, false)
}
