/*
 * Runs keyword searches through SearchViewModel, with its dependencies coming from
 * SearchDataModule and SearchDomainModule inside a ScreenBackendFixture. The search helper
 * dispatches a Search action and waits on state for a Result for that keyword that has results.
 * The test checks the result ids for each keyword and the newest-first order of the history. It
 * also checks that a second SearchViewModel sees the earlier keywords.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.yy.myuko.shared.data.search.di.SearchDataModule
import com.yy.myuko.shared.domain.search.di.SearchDomainModule
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.screen.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search by keyword through SearchViewModel, the search repository and the backend stand-in; the history is kept in settings. */
@RunWith(RobolectricTestRunner::class)
class SearchBackendTest {
    private val fixture = ScreenBackendFixture(SearchDataModule, SearchDomainModule)

    @After
    fun tearDown() = fixture.stop()

    private fun SearchViewModel.search(keyword: String): SearchUiState.Result {
        dispatchAction(SearchAction.Search(keyword))
        // The wait needs the keyword to match as well as results to be present, so a Result left
        // over from the previous search does not satisfy it.
        return state.await { it is SearchUiState.Result && it.currentKeyword == keyword && it.searchResults.isNotEmpty() } as SearchUiState.Result
    }

    @Test
    fun aKeywordFindsItsDramasAndTheNewestKeywordLeadsTheHistory() {
        val vm = SearchViewModel()
        // Ids are sorted before the comparison, so the order in which the backend returns them
        // does not matter.
        assertEquals(listOf(101L, 102L), vm.search("moonlit").searchResults.map { it.id }.sorted())
        val second = vm.search("Suspense")
        assertEquals(listOf(103L, 104L), second.searchResults.map { it.id }.sorted())
        assertEquals(listOf("Suspense", "moonlit"), second.searchHistory.take(2))

        // A new screen reads the same history back from the settings.
        val again = SearchViewModel()
        // By now Kitchen leads the history, so drop(1) skips it and leaves the two earlier
        // keywords, newest first.
        assertEquals(listOf("Suspense", "moonlit"), again.search("Kitchen").searchHistory.drop(1).take(2))
    }
}
