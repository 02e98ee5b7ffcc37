/*
 * Runs SubscriptionViewModel and MsgCenterViewModel against the real notification use cases, with
 * a RecordingRepository behind them that Koin provides. Before each test, setUp makes an
 * unconfined test dispatcher the Main dispatcher and registers the repository and use cases, and
 * tearDown undoes both in reverse. Each test sets the repository's cache and failure flags first,
 * then builds a view model and waits on its StateFlow through await. Afterwards the test checks
 * the state it reached and what the repository recorded.
 */
package com.yy.myuko.shared.presentation.screen.subscription

import arrow.core.Either
import com.yy.myuko.shared.domain.notification.NotificationRepository
import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.domain.notification.model.MessageListResult
import com.yy.myuko.shared.domain.notification.model.MsgCenterData
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.model.SessionOverview
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedGroup
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedResult
import com.yy.myuko.shared.domain.notification.usecase.GetSessionsUseCase
import com.yy.myuko.shared.domain.notification.usecase.GetSubscriptionFeedUseCase
import com.yy.myuko.shared.domain.notification.usecase.MarkSubscriptionFeedReadUseCase
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterUiState
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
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
 * The subscription feed and message-centre rules, through their view models and the real
 * notification use cases over a recording [NotificationRepository].
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewModelTest {

    /**
     * Page 1 serves "a" and "b" and every later page serves "b" and "c", all under one date, so a
     * correct merge of pages 1 and 2 gives a, b, c. totalPages is 2, so no page should be asked
     * for after page 2.
     */
    private class RecordingRepository : NotificationRepository {
        /**
         * This list is written from the view model's repository calls and read on the test thread
         * in asserts and in await's failure message, hence the synchronized wrapper.
         */
        val feedPages: MutableList<Int> = Collections.synchronizedList(mutableListOf())
        /**
         * Marked volatile so an increment made on a coroutine thread is visible to the test
         * thread's assert.
         */
        @Volatile var markReadCalls = 0
        var cachedFeed: SubscriptionFeedResult? = null
        var feedFails = false
        var cachedSessions: MsgCenterData? = null
        var sessionsFail = false

        private fun item(id: String) = SubscriptionFeedItem(id, id, "", 1, 2, 10, false, false, "l", "", false, 0L)

        override suspend fun getSubscriptionFeed(page: Int, pageSize: Int): Either<NotificationError, SubscriptionFeedResult> {
            feedPages += page
            // The page is still recorded before the failure is returned, so feedPages also lists
            // failed attempts.
            if (feedFails) return Either.Left(NotificationError.NetworkFailed("down"))
            val group = if (page == 1) SubscriptionFeedGroup("2026-12-16", listOf(item("a"), item("b")))
            else SubscriptionFeedGroup("2026-12-16", listOf(item("b"), item("c")))
            return Either.Right(SubscriptionFeedResult(listOf(group), totalCount = 4, totalPages = 2))
        }

        /**
         * pageSize is ignored; the cached result is returned whatever size is asked for.
         */
        override suspend fun getCachedSubscriptionFeed(pageSize: Int): SubscriptionFeedResult? = cachedFeed

        override suspend fun markSubscriptionFeedRead(): Either<NotificationError, Unit> {
            markReadCalls++
            return Either.Right(Unit)
        }

        /**
         * The network answer has one "like" session with 4 unread, unlike the cached 9 the
         * messages test sets, so the two sources can be told apart.
         */
        override suspend fun getHomeSessions(): Either<NotificationError, MsgCenterData> =
            if (sessionsFail) Either.Left(NotificationError.NetworkFailed("down"))
            else Either.Right(MsgCenterData(listOf(SessionOverview.empty("like").copy(unreadCount = 4)), emptyList()))

        override suspend fun getCachedHomeSessions(): MsgCenterData? = cachedSessions

        /**
         * Message lists are not exercised here; the call answers with a not-logged-in error.
         */
        override suspend fun getMessages(session: String, page: Int, pageSize: Int): Either<NotificationError, MessageListResult<NoticePayload>> =
            Either.Left(NotificationError.UserNotLoggedIn)

        override suspend fun getUnreadCount(session: String): Either<NotificationError, Int> = Either.Right(0)

        override suspend fun markSessionRead(session: String): Either<NotificationError, Unit> = Either.Right(Unit)
    }

    private val repository = RecordingRepository()

    @Before
    fun setUp() {
        // Work the view models dispatch to Main then runs eagerly on the calling thread. This must
        // happen before any view model is built.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(
                module {
                    // Registered as single so every use case wraps the same instance the test
                    // inspects.
                    single<NotificationRepository> { repository }
                    // The view models are built with no arguments, so these factory registrations
                    // are how they get their use cases.
                    factory { GetSubscriptionFeedUseCase(get()) }
                    factory { MarkSubscriptionFeedReadUseCase(get()) }
                    factory { GetSessionsUseCase(get()) }
                },
            )
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped so the next test's startKoin starts from an empty context. A second
        // start while a context is still running fails.
        stopKoin()
        Dispatchers.resetMain()
    }

    /**
     * StateFlow emits its current value first, so a state that already matches returns at once.
     * Otherwise this blocks for up to five seconds and then fails, showing the last state and the
     * pages fetched.
     */
    private fun <S> StateFlow<S>.await(predicate: (S) -> Boolean): S = runBlocking {
        withTimeoutOrNull(5_000) { first(predicate) }
            ?: throw AssertionError("state never matched: $value pages=${repository.feedPages}")
    }

    @Test
    fun firstPageLoadsMarksReadAndLoadMoreMergesPageTwo() {
        val vm = SubscriptionViewModel()
        // The wait also requires the mark-read step to finish, so that markReadCalls is final when
        // it is checked.
        vm.state.await { !it.isLoading && it.groups.isNotEmpty() && !it.isMarkReadPending }
        assertEquals(1, repository.markReadCalls)

        vm.dispatchAction(SubscriptionAction.LoadMore)
        val merged = vm.state.await { it.pageIndex == 2 && !it.isLoadingMore }

        // The order of pages shows that LoadMore asked for page 2 only after page 1.
        assertEquals(listOf(1, 2), repository.feedPages.toList())
        // "b" came on both pages, and the merged date group keeps it once.
        assertEquals(listOf("a", "b", "c"), merged.groups.single().items.map { it.videoId })
        // pageIndex 2 has reached totalPages 2, so the state reports no more pages.
        assertTrue(!merged.hasMore)
    }

    @Test
    fun aFailedRefreshOverCacheKeepsTheCachedGroupsAsStale() {
        // A cached feed with a single empty group is enough to tell cached groups from an empty
        // screen.
        repository.cachedFeed = SubscriptionFeedResult(
            listOf(SubscriptionFeedGroup("2026-12-15", emptyList())), totalCount = 0, totalPages = 1,
        )
        repository.feedFails = true
        val vm = SubscriptionViewModel()
        val stale = vm.state.await { it.isStale }

        assertEquals(listOf("2026-12-15"), stale.groups.map { it.date })
        // With cached groups on screen, the failed refresh is shown as stale data rather than as
        // an error message.
        assertEquals(null, stale.errorMessage)
        // The feed is not marked read when the network fetch failed.
        assertEquals(0, repository.markReadCalls)
    }

    @Test
    fun msgCentreShowsCacheWithoutUnreadThenNetworkCounts() {
        // The cache claims 9 unread, but the network fails, so only cached data can reach the
        // state.
        repository.cachedSessions = MsgCenterData(listOf(SessionOverview.empty("like").copy(unreadCount = 9)), emptyList())
        repository.sessionsFail = true
        val vm = MsgCenterViewModel()
        vm.load()
        val stale = vm.state.await { it.isStale }
        // Cached unread counts are zeroed in the stale state rather than shown as 9.
        assertEquals(0L, stale.grid.single().unreadCount)
        assertTrue(!stale.showLoadError)

        repository.sessionsFail = false
        // With the network working again, a second load replaces the stale grid with the network
        // count of 4.
        vm.load()
        val fresh: MsgCenterUiState = vm.state.await { !it.isStale }
        assertEquals(4L, fresh.grid.single().unreadCount)
    }
}
