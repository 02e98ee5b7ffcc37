/*
 * Tests AllFilmViewModel's rules through the real category use cases, wired in Koin over
 * RecordingRepository. These rules are: choosing the channel, the default sort, preselecting a
 * tag, reloading on a filter change, and paging. RecordingRepository logs every video-list
 * request. Main is swapped for an UnconfinedTestDispatcher before Koin starts, and restored after
 * Koin stops. Assertions read the state flow through awaitState and also the request log, so they
 * cover what was asked of the repository as well as what the screen shows.
 */
package com.yy.myuko.shared.presentation.screen.film

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.category.model.BillingOption
import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.model.Category
import com.yy.myuko.shared.domain.category.model.DimensionFilter
import com.yy.myuko.shared.domain.category.model.FilmSort
import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.category.model.FilterOption
import com.yy.myuko.shared.domain.category.model.SortOption
import com.yy.myuko.shared.domain.category.repository.CategoryRepository
import com.yy.myuko.shared.domain.category.usecase.GetCategoriesUseCase
import com.yy.myuko.shared.domain.category.usecase.GetCategoryVideosUseCase
import com.yy.myuko.shared.domain.category.usecase.GetFilmFilterUseCase
import com.yy.myuko.shared.domain.category.usecase.GetSubTypesUseCase
import com.yy.myuko.shared.domain.search.model.AllVideosResult
import com.yy.myuko.shared.domain.search.model.Video
import com.yy.myuko.business.base.domain.PageInfo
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * The film screen's filter rules, through [AllFilmViewModel] and the real category use cases over
 * a recording [CategoryRepository].
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AllFilmViewModelTest {

    /** One recorded list request. */
    data class ListRequest(
        val page: Int,
        val categoryId: String,
        val filters: List<DimensionFilter>,
        val sort: FilmSort,
        val billing: String?,
    )

    /**
     * Serves fixed channels and four filter dimensions, and answers every video request with a
     * two-video page.
     */
    private class RecordingRepository : CategoryRepository {
        /**
         * Synchronized, so appends made from the view model's coroutines and reads from the test
         * thread don't race on the list.
         */
        val requests: MutableList<ListRequest> = Collections.synchronizedList(mutableListOf())
        /**
         * Channel 10 is first, so it is the fallback in anUnknownChannelFallsBackToTheFirstOne.
         */
        val channels = listOf(Category("10", "短剧"), Category("20", "电影"))
        /**
         * The d- ids key selectedIndices. The plain names and the option ids form the
         * DimensionFilter sent in requests; for example, d-style option s2 is sent as
         * DimensionFilter("style", "s2"). Sort and billing carry their own option lists.
         */
        val dimensions = listOf(
            FilterDimension(
                "d-sort", "排序", "sort", "sort", sortOrder = 1,
                sortOptions = listOf(SortOption(FilmSort.Hottest, "最热"), SortOption(FilmSort.Newest, "最新")),
            ),
            FilterDimension(
                "d-billing", "付费", "billing", "billing", sortOrder = 2,
                billingOptions = listOf(BillingOption("all", "全部"), BillingOption("free", "免费")),
            ),
            FilterDimension(
                "d-style", "类型", "style", "style", sortOrder = 3,
                options = listOf(FilterOption("s1", "甜宠"), FilterOption("s2", "悬疑")),
            ),
            FilterDimension(
                "d-area", "地区", "area", "area", sortOrder = 4,
                options = listOf(FilterOption("a1", "大陆"), FilterOption("a2", "香港")),
            ),
        )

        /**
         * Ignores every argument and returns the two channels.
         */
        override suspend fun getCategories(mainType: Int, subType: Int, keyword: String?, tag: String?) =
            Either.Right(CategoriesResult(channels))

        /**
         * Returns the same four dimensions for any keyword.
         */
        override suspend fun getFilterDimensions(keyword: String): Either<DomainError, List<FilterDimension>> =
            Either.Right(dimensions)

        /**
         * No sub types for any request.
         */
        override suspend fun getSubTypes(
            mainType: Int, subType: Int, keyword: String, tag: String?, flag: Boolean,
        ): Either<DomainError, CategoriesResult> = Either.Right(CategoriesResult(emptyList()))

        override suspend fun getCategoryVideos(
            pageIndex: Int,
            pageSize: Int,
            categoryId: String,
            filters: List<DimensionFilter>,
            sort: FilmSort,
            billing: String?,
        ): Either<DomainError, AllVideosResult> {
            // Logged before replying, so a request shows in the log even before the state changes.
            requests += ListRequest(pageIndex, categoryId, filters, sort, billing)
            // Two videos a page, the second page repeating the last video of the first.
            val ids = if (pageIndex == 1) listOf(1L, 2L) else listOf(2L, 3L)
            // A total of 3 over 2 pages lets a second page load. The repeated video 2 checks that
            // appending drops duplicates.
            return Either.Right(
                AllVideosResult(ids.map { Video(it, "v$it") }, PageInfo(total = 3, pages = 2)),
            )
        }
    }

    /**
     * Bound as the single CategoryRepository, so the use cases and the test share one request log.
     */
    private val repository = RecordingRepository()

    @Before
    fun setUp() {
        // Set before Koin and before any view model exists, so coroutines started on
        // Dispatchers.Main run at once, on the calling thread, until they first suspend.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(
                module {
                    single<CategoryRepository> { repository }
                    factory { GetCategoriesUseCase(get()) }
                    factory { GetCategoryVideosUseCase(get()) }
                    factory { GetFilmFilterUseCase(get()) }
                    factory { GetSubTypesUseCase(get()) }
                },
            )
        }
    }

    @After
    fun tearDown() {
        // Undone in the reverse order of setUp.
        stopKoin()
        Dispatchers.resetMain()
    }

    private fun AllFilmViewModel.awaitState(predicate: (AllFilmState) -> Boolean): AllFilmState =
        runBlocking {
            // On timeout, the message carries the last state and every logged request, so the
            // failure shows what the view model asked for.
            withTimeoutOrNull(5_000) { state.first(predicate) }
                ?: throw AssertionError("state never matched: ${state.value} requests=${repository.requests}")
        }

    @Test
    fun firstListUsesTheRequestedChannelTheConfiguredDefaultSortAndTheInitialTag() {
        // The tag has spaces around it, yet it is expected to match the second style option, which
        // requires trimming.
        val vm = AllFilmViewModel(categoryId = "20", initialTagName = " 悬疑 ")
        val loaded = vm.awaitState { it.allVideosResult != null }

        assertEquals("20", loaded.categoryId)
        // The first sort option is the default; the tag matched the style dimension's 2nd option.
        assertEquals(
            ListRequest(1, "20", listOf(DimensionFilter("style", "s2")), FilmSort.Hottest, "all"),
            repository.requests.first(),
        )
        // Index 2 is the second option, since index 0 stands for all, as in AllFilmBackendTest.
        assertEquals(mapOf("d-style" to 2), loaded.selectedIndices)
        // Sort and billing rows are configured apart from the regular filter rows.
        assertEquals(listOf("d-style", "d-area"), loaded.dimensions.map { it.id })
    }

    @Test
    fun anUnknownChannelFallsBackToTheFirstOne() {
        val vm = AllFilmViewModel(categoryId = "99")
        val loaded = vm.awaitState { it.allVideosResult != null }
        // 99 matches no channel, so both the state and the first request use 10.
        assertEquals("10", loaded.categoryId)
        assertEquals("10", repository.requests.first().categoryId)
    }

    @Test
    fun changingAFilterReloadsPageOneWithAllChosenFilters() {
        val vm = AllFilmViewModel(categoryId = "10", initialTagName = "甜宠")
        // The tag preselects style s1.
        vm.awaitState { it.allVideosResult != null }

        // Index 2 of the area row is option a2.
        vm(AllFilmAction.ChangeFilter("d-area", 2))
        // handlers of different actions run side by side: let the filter land before the next change
        vm.awaitState { it.selectedIndices["d-area"] == 2 && !it.isLoading }
        vm(AllFilmAction.ChangeBilling("free"))
        vm.awaitState { !it.isLoading && it.selectedBilling == "free" && repository.requests.size >= 2 }
        // The predicate ignores the state and reads the log. It is checked on the current state
        // and on each later one, until the last request carries billing free.
        val last = vm.awaitState { _ -> repository.requests.last().billing == "free" }
        val request = repository.requests.last()

        assertEquals(1, request.page)
        // Both filters are kept together: style from the tag, then area, in dimension order.
        assertEquals(listOf(DimensionFilter("style", "s1"), DimensionFilter("area", "a2")), request.filters)
        assertEquals("free", request.billing)
        // The billing change reset paging to page 1.
        assertEquals(1, last.pageIndex)
    }

    @Test
    fun loadMoreAppendsTheNextPageWithoutRepeats() {
        val vm = AllFilmViewModel(categoryId = "10")
        vm.awaitState { it.allVideosResult != null }

        vm(AllFilmAction.LoadMore)
        // Waits for page 2 to be reached and its load to end.
        val more = vm.awaitState { it.pageIndex == 2 && !it.isLoadingMore }

        // Page 2 returns 2 and 3; video 2 is dropped as a repeat.
        assertEquals(listOf(1L, 2L, 3L), more.allVideosResult!!.videos.map { it.id })
        assertEquals(2, repository.requests.last().page)
        assertTrue(more.hasLoadedOnce)
    }
}
