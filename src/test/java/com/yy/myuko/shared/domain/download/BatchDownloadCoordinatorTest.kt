/*
 * Each test gets its own DownloadStandInFixture, built with the test instance and closed after it.
 * coordinator() wires a BatchDownloadCoordinator from the fixture's repositories, download manager
 * and DAO, with an AuthRepositoryImpl sharing the fixture's session. Tests sign in through the
 * fixture, start orders built by request() for video 102, and poll the DAO's part rows until they
 * reach the awaited status. A short retry base delay keeps retries quick, and a network flow the
 * test emits into lets a failed part resume. The last test checks the retry policy's delays on
 * their own.
 */
package com.yy.myuko.shared.domain.download

import com.yy.myuko.business.videodownload.persistence.PersistedLocalPath
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import com.yy.myuko.shared.data.auth.AuthRepositoryImpl
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.di.bearerAuthProvider
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.domain.download.model.BatchDownloadEpisode
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest
import com.yy.myuko.shared.domain.download.model.BatchEpisodeReason
import com.yy.myuko.shared.domain.download.model.DownloadSubmissionKind
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadRemoteUseCase
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadTaskTerminator
import com.yy.myuko.shared.domain.download.usecase.BatchExpiredFailure
import com.yy.myuko.shared.domain.download.usecase.DefaultBatchDownloadTaskStarter
import com.yy.myuko.shared.domain.download.usecase.RetryExhaustedFailure
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Batch downloads through the coordinator, the download data layer and the engine against the
 * backend stand-in: the order, the per-episode credentials and their failure paths.
 */
@RunWith(RobolectricTestRunner::class)
class BatchDownloadCoordinatorTest {
    /**
     * A new fixture per test instance, so each test has its own backend, databases and download
     * directory.
     */
    private val f = DownloadStandInFixture()
    /**
     * This one terminator is passed to both the task starter and the coordinator.
     */
    private val terminator = BatchDownloadTaskTerminator(f.manager, f.dao)
    /**
     * The AuthInfoDao object overrides nothing. The session is f.session, the one where the
     * fixture's signIn stores the login.
     */
    private val auth = AuthRepositoryImpl(object : AuthInfoDao {}, UserAuthApi(f.runtime.invoker, f.session), bearerAuthProvider(f.session), f.session)

    @After
    fun tearDown() = f.close()

    /**
     * A 10 ms base delay keeps retries short. With online left null, no network flow is passed in,
     * and the lambda before it does nothing.
     */
    private fun coordinator(
        retryPolicy: BatchDownloadRetryPolicy = ExponentialBatchDownloadRetryPolicy(baseDelayMillis = 10),
        online: Flow<Boolean>? = null,
    ) =
        BatchDownloadCoordinator(
            BatchDownloadRemoteUseCase(f.batches, f.parseResolver),
            DefaultBatchDownloadTaskStarter(f.manager, f.dao, f.startEpisodeDownload(), terminator),
            retryPolicy,
            auth,
            f.dao,
            terminator,
            f.scope,
            { },
            networkOnline = online,
        )

    private fun request(vararg episodes: Int) = BatchDownloadRequest(
        videoId = 102L,
        playerCode = "std",
        playerName = "Standard line",
        quality = VideoQuality(code = "720", psName = "720P"),
        episodes = episodes.map { BatchDownloadEpisode(it, "第${it}集") },
        submissionKind = DownloadSubmissionKind.BATCH,
    )

    @Test
    fun aBatchOrderDownloadsEachEpisodeAndLaterSubmissionsSkipThem() = runBlocking {
        f.signIn(vip = true)
        val coordinator = coordinator()
        // Neither episode has been downloaded before, so both are accepted.
        val first = coordinator.start(request(1, 2)).getOrNull()!!
        assertEquals(listOf(1, 2), first.result.acceptedEpisodes)
        // Waits until both part rows exist and are COMPLETED.
        val parts = f.awaitParts(102L) { parts -> parts.size == 2 && parts.all { it.status == "COMPLETED" } }
        assertEquals(listOf(1, 2), parts.map { it.episodeNum })
        // Two downloads are expected to leave 18 of today's quota.
        assertEquals(18, f.downloads.getDownloadQuota().getOrNull()!!.remainToday)
        assertTrue(parts.all { it.downloadedBytes > 0 })

        // Episode 2 was downloaded by the first order, so only 3 is accepted and 2 is rejected
        // with its reason.
        val second = coordinator.start(request(2, 3)).getOrNull()!!
        assertEquals(listOf(3), second.result.acceptedEpisodes)
        assertEquals(mapOf(2 to BatchEpisodeReason.ALREADY_DOWNLOADED), second.result.rejectedEpisodes)
        f.awaitParts(102L) { parts -> parts.size == 3 && parts.all { it.status == "COMPLETED" } }
        // Neither order found the batch order unavailable.
        assertTrue(coordinator.batchOrderUnavailable.value.not())
    }

    @Test
    fun aClaimThatStaysRefusedFailsThePartAndItContinuesWhenTheNetworkIsBack() = runBlocking {
        f.signIn(vip = true)
        // Another order holds both of the user's concurrent credentials, so each claim answers 429.
        val other = f.batches.createBatchOrder(null, 101L, "std", VideoQuality("720", "720P"), listOf(1, 2), emptyList()).getOrNull()!!
        f.batches.claimCredential(other.batchId, 1).getOrNull()!!
        f.batches.claimCredential(other.batchId, 2).getOrNull()!!
        // replay = 1 hands the latest value to the coordinator whenever it collects, and the extra
        // buffer keeps the emits below from waiting.
        val online = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 4).apply { tryEmit(true) }
        // Two attempts let the refused claim use up its retries quickly.
        val coordinator = coordinator(ExponentialBatchDownloadRetryPolicy(baseDelayMillis = 10, maxAttempts = 2), online)

        assertEquals(listOf(4), coordinator.start(request(4)).getOrNull()!!.result.acceptedEpisodes)
        val failed = f.awaitParts(102L) { it.singleOrNull()?.status == "FAILED" }.single()
        // The message doubles as the assertion text, so a mismatch prints what the part recorded.
        assertTrue(failed.errorMessage!!, RetryExhaustedFailure.isRetryExhaustedMessage(failed.errorMessage))

        // Once the credentials are free and the network comes back, the same part finishes.
        f.batches.releaseCredential(other.batchId, 1).getOrNull()!!
        f.batches.releaseCredential(other.batchId, 2).getOrNull()!!
        // An offline value followed by an online one gives the coordinator a return of the
        // network.
        online.emit(false)
        online.emit(true)
        val done = f.awaitParts(102L) { it.singleOrNull()?.status == "COMPLETED" }.single()
        // The failed row itself is finished, with no new part created.
        assertEquals(failed.id, done.id)
        // Nothing tracked is left failed, so none is cancelled.
        assertEquals(0, coordinator.cancelTrackedRequestsIfFailed())
    }

    @Test
    fun nobodySignedInCannotStartAndOrphanedWaitingPartsExpireOnRecovery() = runBlocking {
        val coordinator = coordinator()
        // With no one signed in, start returns Left, and no part row is written.
        assertTrue(coordinator.start(request(1)).isLeft())
        assertTrue(f.dao.getPartsForTask(102L).isEmpty())

        // A part the last process left waiting for a credential has no order any more.
        f.dao.insertTask(VideoTaskEntity(102L, null, null, 1L, 1L))
        // The row matches a part a previous process left in WAITING_CREDENTIAL, with no batch
        // order behind it.
        val id = f.dao.insertPart(
            VideoPartEntity(
                vid = 102L, episodeNum = 5, quality = "720", playerCode = "std", remoteUrl = "",
                localPath = PersistedLocalPath.encode("/dl/102/5"), status = "WAITING_CREDENTIAL", createdAt = 1L,
            ),
        )
        // Recovery counts the one waiting part it handled.
        assertEquals(1, coordinator.recoverPendingDownloadItems())
        val part = f.dao.getPart(id)!!
        assertEquals("FAILED", part.status)
        assertTrue(BatchExpiredFailure.isBatchExpiredMessage(part.errorMessage))
        // The part is FAILED now, so a second recovery finds nothing.
        assertEquals(0, coordinator.recoverPendingDownloadItems())
    }

    @Test
    fun retryBackoffDoublesUpToItsCapAndGivesUp() {
        val policy = ExponentialBatchDownloadRetryPolicy(baseDelayMillis = 1_000, maxDelayMillis = 5_000, maxAttempts = 4)
        // Doubling from 1 000 gives 1 000, 2 000 and 4 000, then 8 000, which is capped to 5 000.
        assertEquals(listOf(1_000L, 2_000L, 4_000L, 5_000L), (1..4).map { policy.delayMillis(it) })
        // Past maxAttempts, and for attempt 0, the policy returns no delay.
        assertNull(policy.delayMillis(5))
        assertNull(policy.delayMillis(0))
        val debug = ExponentialBatchDownloadRetryPolicy(debug = BatchDownloadRetryDebug.parse("1500,2"))
        // With "1500,2" the first delay stays 1 000, the second is held at 1 500, and there is no
        // third.
        assertEquals(listOf(1_000L, 1_500L, null), (1..3).map { debug.delayMillis(it) })
    }
}
