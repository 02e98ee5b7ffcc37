/*
 * Checks rules of the search page without any view model: hasMoreResults on a Result, the
 * searchResult and isLoadMoreError readers, the defaults of a fresh Search state, and
 * SearchInputTransformation.sanitize. The result helper builds a Result from a count of loaded
 * videos, a page index and an optional page count.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.domain.search.model.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The search page's paging rule and input cleaning, through its own state and input classes. */
class SearchStateRulesTest {
    /**
     * pages = null leaves pageInfo null. total is fixed at 999, so only the page count, the page
     * index and the loaded count vary between cases.
     */
    private fun result(loaded: Int, pageIndex: Int, pages: Int?) = SearchUiState.Result(
        currentKeyword = "k",
        searchResults = (1..loaded).map { Video(it.toLong(), "v$it") },
        pageInfo = pages?.let { PageInfo(total = 999, pages = it) },
        pageIndex = pageIndex,
    )

    @Test
    fun pagingGoesOnWhileAPageIsLeftAndFewerThanTwoHundredAreLoaded() {
        // 60 loaded on page 3 of 5 goes on. 100 loaded on page 5 of 5 stops because no page is
        // left. 200 loaded on page 3 of 50 stops at the two-hundred cap.
        assertTrue(result(loaded = 60, pageIndex = 3, pages = 5).hasMoreResults)
        assertFalse(result(loaded = 100, pageIndex = 5, pages = 5).hasMoreResults)
        assertFalse(result(loaded = 200, pageIndex = 3, pages = 50).hasMoreResults)
        // An unknown page count means no more.
        assertFalse(result(loaded = 20, pageIndex = 1, pages = null).hasMoreResults)
    }

    @Test
    fun theScreenReadsTheResultAndLoadMoreFailureTheViewModelWrites() {
        val failed = result(loaded = 20, pageIndex = 1, pages = 3)
            .copy(resultUiModel = SearchResultUiModel.Error, loadMoreError = true)
        assertEquals(SearchResultUiModel.Error, failed.searchResult)
        assertTrue(failed.isLoadMoreError)
    }

    @Test
    fun aNewSearchPageStartsWithHotSearchLoading() {
        val search = SearchUiState.Search()
        assertEquals(HotSearchLoadState.Loading, search.hotSearchLoadState)
        assertEquals(null, search.pendingSearchKeyword)
        // Leaving out fromInput gives the same value as passing null, because Search is compared
        // by value.
        assertEquals(SearchAction.Search("a", fromInput = null), SearchAction.Search("a"))
    }

    @Test
    fun inputDropsLineBreaksAndAngleBracketsAndStopsAtTwentyChars() {
        // The line break and both angle brackets are removed from the input, leaving ab. A run of
        // 25 x characters is cut to 20.
        assertEquals("ab", SearchInputTransformation.sanitize("a\n<b>"))
        assertEquals("x".repeat(20), SearchInputTransformation.sanitize("x".repeat(25)))
    }
}
