/*
 * Searches one keyword through SearchViewModel, with the real search use cases wired by Koin over
 * in-memory fakes. RecordingRepository logs each keyword and answers with two videos on a single
 * page, and MemoryHistory starts with one old entry. setUp installs an unconfined Main dispatcher
 * and starts Koin; tearDown stops Koin and then resets Main. The test waits for a Result whose
 * history leads with the keyword. It then checks the results, the single repository call and the
 * saved history.
 */
package com.yy.myuko.shared.presentation.screen.search

import arrow.core.Either
import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.search.model.AllVideosResult
import com.yy.myuko.shared.domain.search.model.SearchConfig
import com.yy.myuko.shared.domain.search.model.Video
import com.yy.myuko.shared.domain.search.repository.SearchHistoryRepository
import com.yy.myuko.shared.domain.search.repository.SearchRepository
import com.yy.myuko.shared.domain.search.usecase.AllVideosUseCase
import com.yy.myuko.shared.domain.search.usecase.GetSearchConfigUseCase
import com.yy.myuko.shared.domain.search.usecase.GetSearchSuggestionsUseCase
import com.yy.myuko.shared.domain.search.usecase.SearchHistoryUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * Search by keyword through [SearchViewModel] and the real search use cases over a recording
 * repository: the keyword is kept in the history and the results page is shown.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    private class RecordingRepository : SearchRepository {
        /**
         * The list is wrapped in Collections.synchronizedList, so every append from searchVideos
         * and the test's toList copy each take the list's lock.
         */
        val keywords: MutableList<String> = Collections.synchronizedList(mutableListOf())

        override suspend fun searchVideos(
            keyword: String, page: Int, pageSize: Int, sortType: String, category: String,
        ): Either<DomainError, AllVideosResult> {
            keywords += keyword
            // Each call returns ids 1 and 2, titled with the keyword followed by 1 or 2, and a
            // PageInfo of total 2 over one page.
            return Either.Right(AllVideosResult(listOf(Video(1L, "$keyword 1"), Video(2L, "$keyword 2")), PageInfo(total = 2, pages = 1)))
        }

        override suspend fun getSuggestions(keyword: String, limit: Int): Either<DomainError, List<Video>> =
            Either.Right(emptyList())

        /**
         * Loading the config always fails with Unauthorized, so the search runs with no search
         * config available.
         */
        override suspend fun getSearchConfig(): Either<DomainError, SearchConfig> =
            Either.Left(DomainError.Network.Unauthorized)
    }

    private class MemoryHistory : SearchHistoryRepository {
        /**
         * The history starts with one entry, so the test can show that a new keyword goes in front
         * of it rather than replacing it.
         */
        var saved: List<String> = listOf("旧词")
        override fun readHistory(): List<String> = saved
        override fun saveHistory(history: List<String>) { saved = history }
        override fun clearHistory() { saved = emptyList() }
    }

    private val repository = RecordingRepository()
    private val history = MemoryHistory()

    @Before
    fun setUp() {
        // Main is swapped before any SearchViewModel exists, so coroutines dispatched to Main run
        // unconfined on the calling thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(
                module {
                    // The test's own repository and history instances are registered, so the
                    // assertions read the same objects the use cases write to.
                    single<SearchRepository> { repository }
                    single<SearchHistoryRepository> { history }
                    // SearchHistoryUseCase is a single, while the other use cases are factories
                    // and are built anew on every get.
                    single { SearchHistoryUseCase(get()) }
                    factory { AllVideosUseCase(get()) }
                    factory { GetSearchConfigUseCase(get()) }
                    factory { GetSearchSuggestionsUseCase(get()) }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun searchingAKeywordShowsItsResultsAndKeepsItFirstInHistory() {
        val vm = SearchViewModel()
        vm.dispatchAction(SearchAction.Search("甜宠"))
        // withTimeoutOrNull gives null after five seconds. The as? cast then yields null, and the
        // elvis throws with the current state and the recorded keywords.
        val result = runBlocking {
            withTimeoutOrNull(5_000) { vm.state.first { it is SearchUiState.Result && it.searchResults.isNotEmpty() && it.searchHistory.firstOrNull() == "甜宠" } }
        } as? SearchUiState.Result ?: throw AssertionError("no result: ${vm.state.value} ${repository.keywords}")

        assertEquals("甜宠", result.currentKeyword)
        assertEquals(listOf(1L, 2L), result.searchResults.map { it.id })
        // One dispatched search must reach the repository exactly once.
        assertEquals(listOf("甜宠"), repository.keywords.toList())
        assertEquals("甜宠", history.saved.first())
        // The new keyword is placed ahead of the one pre-seeded entry, not in place of it.
        assertEquals(listOf("甜宠", "旧词"), result.searchHistory)
    }
}
