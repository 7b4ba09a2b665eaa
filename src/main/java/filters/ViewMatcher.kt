package filters

import resources.ResourceLookup
import predicates.PredicateChecks

/**
 * generic View predicate matcher
 */
abstract class ViewMatcher<in T, A : ViewMatcher<T, A>> {
    lateinit var container: ResourceLookup
    private var predicates: List<(() -> Boolean)>? = null
    private var title: String? = null

    /**
     * title of filter, or [defaultTitle] when none is set
     */
    fun getTitle(): String? {
        // A title set through setTitle or setTitleResId wins; null falls back to defaultTitle().
        return title ?: defaultTitle()
    }

    /**
     * container is lateinit, so it must be assigned before this call or access throws.
     */
    fun setTitleResId(value: Int?): A {
        return setTitle(container.getString(value))
    }

    /**
     * The cast holds only when A is the subclass's own type, which makes the setters chainable.
     */
    @Suppress("UNCHECKED_CAST")
    fun setTitle(value: String?): A {
        this.title = value
        return this as A
    }

    /**
     * matches a object
     *
     * @param view object to test
     * @return whether [view] matches
     */
    abstract fun matchesView(view: T): Boolean

    abstract fun defaultTitle(): String?

    fun matches(): Boolean {
        return PredicateChecks.check(predicates)
    }


    fun setPredicates(predicates: List<(() -> Boolean)>?) {
        this.predicates = predicates
    }


}
