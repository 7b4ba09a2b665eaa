// Stand-in for androidx.hilt.navigation.fragment.hiltNavGraphViewModels of androidx.hilt:hilt-navigation-fragment,
// which the registry does not serve: a view model scoped to a navigation graph's back-stack entry, made by
// HiltViewModelFactory of androidx.hilt:hilt-navigation (served).
package androidx.hilt.navigation.fragment

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController

/**
 * The view model lives as long as the back-stack entry of the graph [navGraphId], which must be on
 * the fragment's back stack when the view model is first read.
 */
@MainThread
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(@IdRes navGraphId: Int): Lazy<VM> {
    val backStackEntry = lazy { findNavController().getBackStackEntry(navGraphId) }
    return createViewModelLazy(
        VM::class,
        { backStackEntry.value.viewModelStore },
        { backStackEntry.value.defaultViewModelCreationExtras },
        { HiltViewModelFactory(requireActivity(), backStackEntry.value) }
    )
}
