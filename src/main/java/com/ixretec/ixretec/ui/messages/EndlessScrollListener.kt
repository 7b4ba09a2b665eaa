package com.ixretec.ixretec.ui.messages

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page of a list when it is scrolled down to within [threshold] items of its end.
 * It asks once per length of the list, so a page that is still loading is not asked for again.
 */
abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val threshold: Int = 5
) : RecyclerView.OnScrollListener() {

    private var requestedAtCount = -1

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only scrolling down can reach the end.
        if (dy <= 0) return
        val itemCount = layoutManager.itemCount
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (itemCount > 0 && lastVisible >= itemCount - 1 - threshold && itemCount != requestedAtCount) {
            requestedAtCount = itemCount
            onLoadMore()
        }
    }
}
