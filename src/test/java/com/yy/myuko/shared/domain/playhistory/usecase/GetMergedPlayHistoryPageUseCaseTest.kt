/*
 * Drives GetMergedPlayHistoryPageUseCase through five sub-use-cases that all share one repository
 * object, with a logged-in auth state and an always-online reachability. Local history holds "old"
 * at 100 and "b" at 900. The cloud page holds "c" at 800, "gone" at 700 and "b" at 500, and "gone"
 * also has a delete tombstone. The repository reads the `cloud` field on every fetch. The second
 * test therefore only reassigns that field before calling the use case to force the error path.
 */
package com.yy.myuko.shared.domain.playhistory.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.playhistory.model.PlayHistoryResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Page 1 of the merged history: local inside the cloud watermark, tombstones out, local fallback on a cloud error. */
@RunWith(RobolectricTestRunner::class)
class GetMergedPlayHistoryPageUseCaseTest {
    /**
     * "b" is both local (900) and in the cloud (500). The merged page is expected to hold one "b"
     * entry, carrying 900.
     */
    private val local = listOf(history("old", 100), history("b", 900))
    /**
     * A var so a test can swap in a Left. The page reports 40 records over 2 pages, and page one
     * is asserted not to be cloud-exhausted.
     */
    private var cloud: Either<PlayHistoryError, PlayHistoryResult> =
        PlayHistoryResult(true, "", listOf(history("c", 800), history("gone", 700), history("b", 500)), total = 40, pages = 2).right()

    /**
     * Every member without an override is delegated to unused(). Any call the use case makes
     * beyond these three therefore throws, naming the method.
     */
    private val repository = object : PlayHistoryRepository by unused() {
        override suspend fun getLocalVideoHistories() = local.right()
        override suspend fun fetchSeriesMergedFromCloud(page: Int, pageSize: Int) = cloud
        override suspend fun getCurrentUserDeleteTombstoneVideoIds(): Either<PlayHistoryError, Set<String>> = setOf("gone").right()
    }
    private val auth = object : AuthRepository by unused() {
        // A getter, so each read returns a new flow. The flow always holds LoggedIn for user
        // "10001".
        override val loginState get() = MutableStateFlow<LoginState>(LoginState.LoggedIn("10001"))
    }
    private val online = object : NetworkReachability by unused() {
        override fun isOnline() = true
    }
    private val useCase = GetMergedPlayHistoryPageUseCase(
        GetLocalVideoHistoriesUseCase(repository), GetRecentVideoHistoryUseCase(repository),
        FetchCloudHistoryUseCase(repository), GetCurrentUserDeleteTombstoneVideoIdsUseCase(repository),
        ObserveCurrentUserDeleteTombstoneVideoIdsUseCase(repository, auth), auth, online,
    )

    @Test
    fun firstPageMergesLocalInsideTheWatermarkAndDropsTombstones() = runTest {
        // The cast to Either.Right makes a Left result fail the test with a ClassCastException
        // instead of an assertion.
        val page = (useCase(pageIndex = 1, pageSize = 20, previousSnapshot = null) as Either.Right).value
        // The watermark is 500 (the raw page's oldest), so the local record at 100 waits for later pages.
        assertEquals(listOf("b", "c"), page.histories.map { it.videoId })
        // The newer local copy of "b" (900) wins over the cloud copy (500).
        assertEquals(900L, page.histories.first().updatedAt)
        assertFalse(page.isLocalMode)
        assertFalse(page.isCloudExhausted)
        assertEquals(500L, page.snapshot.cloudWatermarkUpdatedAt)
    }

    @Test
    fun aCloudErrorOnPageOneFallsBackToTheLocalPage() = runTest {
        cloud = PlayHistoryError.LoadFailed("down").left()
        val page = (useCase(pageIndex = 1, pageSize = 20, previousSnapshot = null) as Either.Right).value
        // In local mode both local records appear newest first, "b" at 900 then "old" at 100, and
        // the record at 100 is no longer held back.
        assertEquals(listOf("b", "old"), page.histories.map { it.videoId })
        assertTrue(page.isLocalMode)
        // The cloud's Left value is carried unchanged on the page as cloudFallbackError.
        assertEquals(cloud.leftOrNull(), page.cloudFallbackError)
    }

    private fun history(id: String, at: Long) = PlayHistory(
        viewerKey = "v", videoId = id, videoTitle = id, playerCode = "p", episodeNum = 1, episodeName = "1",
        playPositionMs = 0, durationMs = 0, createdAt = at, updatedAt = at,
    )

    private companion object {
        // java.lang.reflect.Proxy can only implement interfaces, so T must be one. Every call that
        // reaches the handler, including equals, hashCode and toString, throws
        // IllegalStateException with the method name.
        inline fun <reified T : Any> unused(): T =
            java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
                error("${m.name} is not used here")
            } as T
    }
}
