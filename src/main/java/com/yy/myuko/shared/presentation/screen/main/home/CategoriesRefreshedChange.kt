package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * Applies a refreshed category list (prefixed with the recommend tab) to an already loaded
 * tab bar.
 */
internal class CategoriesRefreshedChange(private val model: HomeViewModel) {
    @Suppress("RedundantSuspendModifier")
    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        refreshed: HomeAction.CategoriesRefreshed,
    ): ChangedState<HomeState> {
        // Refreshes that arrive while the tab bar is not Loaded are dropped.
        val loaded =
            state.snapshot.categoriesLoadState as? CategoriesLoadState.Loaded
                ?: return state.noChange()
        // The recommend tab is always first, so the equality check below compares the full tab bar
        // element by element.
        val newCategories = listOf(model.recommendChannelTab()) + refreshed.categories
        // Ignore refreshes that leave the tab bar unchanged.
        if (newCategories == loaded.categories) return state.noChange()

        // The loaded list was the baseline fallback: re-run the startup prefetch for the refreshed list.
        if (loaded.isBaselineFallback) model.launchStartupPrefetch()
        return state.mutate { withRefreshedCategories(newCategories) }
    }
}
