/*
 * Describes the search screen's state as one of two immutable variants that share the input text,
 * history, hot-search and recommendation fields, so the UI can read those whichever variant is
 * active. Search covers the input stage with hot searches and suggestions, and it can carry a
 * Result in sourceResult. Result holds the paged video list and keeps the last suggestions and
 * their keyword.
 */
package com.yy.myuko.shared.presentation.screen.search

import androidx.compose.runtime.Immutable
import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.domain.search.model.HotSearchItem
import com.yy.myuko.shared.domain.search.model.Video
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

@Immutable
sealed interface SearchUiState {
    val searchText: String
    val defaultKeyword: String
    val hotSearchTitle: String
    val recommendFilms: List<FilmUiModel>
    val searchHistory: List<String>
    val isHistoryExpanded: Boolean
    val hotSearchLoadState: HotSearchLoadState

    /**
     * Input-stage variant; suggestionsKeyword and pendingSearchKeyword are null until set.
     */
    @Immutable
    data class Search(
        override val searchText: String = "",
        override val defaultKeyword: String = "",
        override val hotSearchTitle: String = "",
        override val recommendFilms: List<FilmUiModel> = emptyList(),
        override val searchHistory: List<String> = emptyList(),
        override val isHistoryExpanded: Boolean = false,
        override val hotSearchLoadState: HotSearchLoadState = HotSearchLoadState.Loading,
        val hotSearchItems: List<HotSearchItem> = emptyList(),
        val suggestions: List<SuggestUiItem> = emptyList(),
        val suggestionsKeyword: String? = null,
        val pendingSearchKeyword: String? = null,
        val sourceResult: Result? = null,
    ) : SearchUiState

    /**
     * Results variant; pageIndex starts at 1 and pageInfo stays null until a page's info is
     * stored.
     */
    @Immutable
    data class Result(
        override val searchText: String = "",
        override val defaultKeyword: String = "",
        override val hotSearchTitle: String = "",
        override val recommendFilms: List<FilmUiModel> = emptyList(),
        override val searchHistory: List<String> = emptyList(),
        override val isHistoryExpanded: Boolean = false,
        override val hotSearchLoadState: HotSearchLoadState = HotSearchLoadState.Loading,
        val lastSuggestions: List<SuggestUiItem> = emptyList(),
        val lastSuggestionsKeyword: String? = null,
        val currentKeyword: String = "",
        val searchResults: List<Video> = emptyList(),
        val resultUiModel: SearchResultUiModel = SearchResultUiModel.NoResult,
        val pageInfo: PageInfo? = null,
        val pageIndex: Int = 1,
        val isLoadingMore: Boolean = false,
        val loadMoreError: Boolean = false,
    ) : SearchUiState {
        /**
         * Stays false while pageInfo is null or once 200 results are loaded. Example: 40 results,
         * pageIndex 2, pages 5 gives true; at pageIndex 5 it gives false.
         */
        val hasMoreResults: Boolean
            get() = searchResults.size < MAX_SEARCH_RESULTS && pageInfo?.let { pageIndex < it.pages } == true

        companion object {
            // Upper bound on loaded results before paging stops
            private const val MAX_SEARCH_RESULTS = 200
        }
    }
}
