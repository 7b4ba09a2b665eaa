package predicates

object PredicateChecks {

    /** Whether every predicate holds; no predicates hold trivially. Stops at the first that fails. */
    fun check(predicates: List<() -> Boolean>?): Boolean = predicates.orEmpty().all { it() }
}
