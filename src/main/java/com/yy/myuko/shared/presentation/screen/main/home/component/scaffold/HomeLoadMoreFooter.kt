package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import com.yy.myuko.shared.presentation.widget.ListFooterState

/** The footer a category page shows under its list while loading more or after that failed. */
data class HomeLoadMoreFooter(val state: ListFooterState, val onRetry: () -> Unit)

/** [homePagerKey] of this category list for [page]. */
fun List<CategoryUiModel>.homePagerKey(page: Int): Any = homePagerKey(this, page)

/** Whether the last load-more of [state] failed. */
fun isLoadMoreFailed(state: CategoryContentState): Boolean = state.isLoadMoreFailed()
