package com.yy.myuko.shared.presentation.screen.search

/**
 * The hot-search reload failed while earlier recommended films are still shown: the page keeps
 * them and offers a refresh instead of the error placeholder.
 */
fun SearchUiState.isHotSearchStale(): Boolean =
    hotSearchLoadState == HotSearchLoadState.Failed && recommendFilms.isNotEmpty()

/** The feedback page's source for a search: the keyword of the results shown, else the typed text. */
fun buildSearchFeedbackSource(state: SearchUiState): String {
    val keyword = (state as? SearchUiState.Result)?.currentKeyword?.takeIf { it.isNotBlank() } ?: state.searchText
    return "search:$keyword"
}
