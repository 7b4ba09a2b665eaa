/*
 * Supplies the category list for a drill-down picker. The active community id and the selected
 * parent category are merged into one query, and each new query switches categories to a fresh
 * repository request. navigateInto and navigateUp keep a stack of visited categories in step with
 * the selection, and breadCrumbTrail shows that stack with the root first.
 */
package com.ixretec.ixretec.ui.issuereporting.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.mvp.Resource
import extensions.withInitialValue
import kotlinx.coroutines.flow.map
import util.AbsentLiveData
import app.repository.AccountRepository
import app.repository.IssueRepository
import java.util.LinkedList

class IssueCategoryListViewModel constructor(
  private val accountRepository: AccountRepository,
  issueRepo: IssueRepository
) : ViewModel() {

  data class IssueCategoryQuery(
    val communityId: String? = null,
    val parentCategoryId: String? = null
  )

  private val issueRepository: IssueRepository = issueRepo

  //Configuration Params of the ViewModel
  private var includeRootCategories: Boolean = false

  /**
   * Emits null when there is no active state or environment, which stops categories from loading.
   */
  private val communityId = accountRepository.observeActiveState()
      .map { it?.environment?.communityId }
      .asLiveData(viewModelScope.coroutineContext)

  /**
   * Main query source mediator
   */
  private var query = MediatorLiveData<IssueCategoryQuery>()

  /**
   * Each of these two setters changes only its own field and keeps the other. This lets community
   * changes and navigation combine in one query. Every call sets a new value, which reruns the
   * switchMap in categories.
   */
  private fun applyCommunityId(communityId: String?) {
    query.value = (query.value ?: IssueCategoryQuery()).copy(communityId = communityId)
  }

  private fun applyParentCategory(issueCategory: IssueCategory?) {
    query.value = (query.value ?: IssueCategoryQuery()).copy(
        parentCategoryId = issueCategory?.id
    )
  }

  /**
   * Public Properties
   */
  val selectedCategory = MutableLiveData<IssueCategory?>()

  /**
   * Categories the user navigated into, the current one first
   */
  private val _breadCrumbs: MutableLiveData<LinkedList<IssueCategory>> =
      MutableLiveData<LinkedList<IssueCategory>>().withInitialValue(LinkedList<IssueCategory>())

  val breadCrumbs: LiveData<LinkedList<IssueCategory>>
    get() = _breadCrumbs

  /**
   * Published LiveData Bindings
   */
  val breadCrumbTrail: LiveData<CharSequence> = _breadCrumbs.map {
    // The stack holds the current category first, so it is reversed to put the root first. For
    // example, the stack [Lights, Street] becomes "Street - Lights".
    it.reversed().joinToString(separator = " - ") { category -> category.name }
  }

  /**
   * Categories matching the current query
   */
  val categories: LiveData<Resource<List<IssueCategory>>> = query.switchMap {
    // Only query categories if environment is selected
    if (it?.communityId == null) {
      // No request is made until a community id is known.
      AbsentLiveData.create()
    } else {
      //Setup request params
      val includeParent = includeRootCategories && it.parentCategoryId == null
      // Root categories are included only when the flag is set and the query is at the top level,
      // where parentCategoryId is null.
      issueRepository.getCategories(it.communityId, it.parentCategoryId, includeParent)
    }
  }

  /**
   * The mediator observes these sources only while categories has an active observer, so the query
   * stays empty until then.
   */
  init {
    query.addSource(communityId) { applyCommunityId(it) }
    query.addSource(selectedCategory) { applyParentCategory(it) }
  }

  /**
   * Setting null again when nothing is selected re-fires the selectedCategory source and rebuilds
   * the query at the top level with the new flag. If a category is selected, the flag takes effect
   * on the next query.
   */
  fun setIncludeRootCategories(includeRootCategories: Boolean) {
    this.includeRootCategories = includeRootCategories
    // Re-emit so the query picks up the new setting
    if (selectedCategory.value == null) selectedCategory.value = null
  }

  /**
   * Pops the current category and selects the one beneath it; peek gives null at the root, which
   * selects the top level. pop throws on an empty stack, so each call must follow a matching
   * navigateInto.
   */
  fun navigateUp() {
    _breadCrumbs.value!!.pop()
    // Mutating the list in place does not notify observers, so reassigning the same list is what
    // updates breadCrumbs and breadCrumbTrail.
    _breadCrumbs.value = _breadCrumbs.value
    selectedCategory.value = _breadCrumbs.value!!.peek()
  }

  fun navigateInto(issueCategory: IssueCategory) {
    // The selection changes before the push, so the query is updated before the breadcrumb
    // observers run.
    selectedCategory.value = issueCategory
    _breadCrumbs.value!!.push(issueCategory)
    _breadCrumbs.value = _breadCrumbs.value
  }
}
