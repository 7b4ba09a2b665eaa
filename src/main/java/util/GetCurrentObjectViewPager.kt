package util

/**
 * A pager adapter that tells which page object it made for a position, so the pager can find that
 * page's view among its children.
 */
interface GetCurrentObjectViewPager {
    /** The object made for [position]; null when that page is not instantiated now. */
    fun getCurrentObject(position: Int): Any?
}
