package com.ixretec.ixretec.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import util.GetCurrentObjectViewPager

/**
 * In AT_MOST or UNSPECIFIED height mode this pager sizes itself to the current page plus top and
 * bottom decor views and padding. While swiping, the height is blended between the two visible
 * pages.
 */
class WrapContentHeightViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {
    /**
     * Page height in pixels. If the current page can't be found, the previous value is kept. Zero
     * collapses the pager to decor and padding.
     */
    var pageHeight: Int = 0
    private var decorHeight: Int = 0
    private var widthMeasureSpec: Int = 0
    private var offsetsValid: Boolean = false
    private var nextPageHeight: Int = 0
    private var currentPageHeight: Int = 0

    // Caching to avoid O(n) linear search
    private var lastPosition: Int = -1

    init {
        registerPageListener()
    }

    /**
     * Returns null when there is no adapter, the adapter has no object at that position, or no
     * attached child holds that object. The cast relies on setAdapter accepting only
     * GetCurrentObjectViewPager.
     */
    private fun findViewForPosition(position: Int): View? {
        if (adapter == null) {
            return null
        }
        val objectAdapter = adapter as GetCurrentObjectViewPager
        val pageObject = objectAdapter.getCurrentObject(position) ?: return null
        for (i in 0..<childCount) {
            val child = getChildAt(i)
            if (child == null) continue
            if (adapter!!.isViewFromObject(child, pageObject)) {
                return child
            }
        }
        return null
    }

    private fun registerPageListener() {
        this.addOnPageChangeListener(object : OnPageChangeListener {
            private var selectedPosition: Int = 0

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keep track of the selected position
            override fun onPageSelected(position: Int) {
                this.selectedPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // selectedPosition starts at 0, so the reset also happens before any page has been
                // selected.
                if (this.selectedPosition == 0) {
                    // Reset the height while the first page is selected
                    this@WrapContentHeightViewPager.pageHeight = 0
                }
            }
        })
    }

    /**
     * Measure the height of a child view.
     *
     * @param child The child view to measure.
     * @return The height of the child view.
     */
    private fun measureChildHeight(child: View): Int {
        // Measure the child
        child.measure(
            ViewGroup.getChildMeasureSpec(
                widthMeasureSpec,
                this.paddingLeft + this.paddingRight,
                child.layoutParams.width
            ),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        // Return the measured height
        return child.measuredHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass measures the decor children, so their measuredHeight is valid in the
        // loop below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var heightMeasureSpecLocal = heightMeasureSpec
        this.widthMeasureSpec = widthMeasureSpec

        // Get the mode (how we are determining our height)
        val mode: Int = MeasureSpec.getMode(heightMeasureSpecLocal)

        // If we are auto height (WRAP_CONTENT or UNSPECIFIED) then size to the current page
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // First accumulate the height of any header or footer views
            decorHeight = 0
            for (i in 0..<this.childCount) {
                val child: View = this.getChildAt(i)
                val lp = child.layoutParams as LayoutParams
                if (lp.isDecor) {
                    val vgrav = lp.gravity and Gravity.VERTICAL_GRAVITY_MASK
                    if (vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM) {
                        decorHeight += child.measuredHeight
                    }
                }
            }

            // Find the current child (the one we are displaying) and measure its height
            val currentPage: View? = findViewForPosition(this.currentItem)
            // If the page isn't attached yet, the last pageHeight is reused rather than dropping to
            // zero.
            if (currentPage != null) {
                pageHeight = measureChildHeight(currentPage)
            }

            // Calculate the final height
            val finalHeight: Int = pageHeight + decorHeight + this.paddingBottom + this.paddingTop
            // For example, a 300 px page, a 48 px header and 8 px top and bottom padding give
            // exactly 364 px.
            heightMeasureSpecLocal = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
        }

        // Call super again with our new height
        super.onMeasure(widthMeasureSpec, heightMeasureSpecLocal)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        // A null adapter also fails this check and throws IllegalArgumentException.
        require(adapter is GetCurrentObjectViewPager)
        {
            "WrapContentViewPage requires that PagerAdapter will implement ObjectAtPositionInterface"
        }

        this.pageHeight = 0
        // The page heights measured for the old adapter's pages no longer hold.
        lastPosition = -1
        offsetsValid = false
        super.setAdapter(adapter)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)

        // Only recalculate offsets if the position has changed
        if (lastPosition != position) {
            // Page heights are measured once per position. Later callbacks for the same position
            // only change the offset.
            lastPosition = position
            val currentPage: View? = findViewForPosition(position)
            val nextPage: View? = findViewForPosition(position + 1)

            // Ensure both current and next pages are valid
            if (currentPage != null && nextPage != null) {
                // Pre-measure heights of current and next pages
                currentPageHeight = measureChildHeight(currentPage)
                nextPageHeight = measureChildHeight(nextPage)
                offsetsValid = true
            } else {
                // On the last page there is no next page, so no interpolation is done.
                offsetsValid = false
            }
        }

        // If offsets are valid, interpolate height during page scroll
        if (offsetsValid) {
            // Interpolate between current and next page heights
            val newHeight: Int =
                (currentPageHeight * (1 - positionOffset) + nextPageHeight
                        * positionOffset).toInt()

            // Only update if the height changes
            if (pageHeight != newHeight) {
                pageHeight = newHeight
                requestLayout() // Request a layout adjustment
                invalidate()
            }
        }
    }

    companion object {
        private val TAG: String = WrapContentHeightViewPager::class.java.simpleName
    }
}
