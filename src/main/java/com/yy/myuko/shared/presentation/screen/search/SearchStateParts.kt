package com.yy.myuko.shared.presentation.screen.search

import com.yy.myuko.shared.domain.search.usecase.SearchHistoryUseCase

/** Where the hot-search block stands: loading (also while a cached copy shows), loaded, failed. */
enum class HotSearchLoadState { Loading, Loaded, Failed }

/** The result shown, under the name the screen reads. */
val SearchUiState.Result.searchResult: SearchResultUiModel get() = resultUiModel

/** Whether the last load-more failed, under the name the screen reads. */
val SearchUiState.Result.isLoadMoreError: Boolean get() = loadMoreError

/** Clears the whole search history (the view model's name for [SearchHistoryUseCase.clearAll]). */
fun SearchHistoryUseCase.clearHistory() = clearAll()
