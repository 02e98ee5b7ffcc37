/*
 * Tests the playback resume and error rules: the start position near an episode's end, the choice
 * between play history and local per-episode progress, exchange-token expiry, and mapping errors
 * to PlaybackError and diagnostic failures. The fakes answer only the calls the use case needs.
 * One is a history repository backed by a proxy that throws for anything else; the other is a
 * watch-state repository that holds at most one progress entry.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureDetail
import com.yy.myuko.shared.domain.playback.error.toPlaybackDiagnosticFailureOrNull
import com.yy.myuko.shared.domain.playback.error.toPlaybackError
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchProgress
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/** Resume position, token expiry and error mapping rules. */
class PlaybackResumeRulesTest {
    /**
     * Always video 42 with a 600,000 ms duration; episode, position and updatedAt vary.
     */
    private fun history(episodeNum: Int, positionMs: Long, updatedAt: Long) = PlayHistory(
        viewerKey = "u", videoId = "42", videoTitle = "t", playerCode = "p", episodeNum = episodeNum,
        episodeName = "$episodeNum", playPositionMs = positionMs, durationMs = 600_000L, createdAt = 0L, updatedAt = updatedAt,
    )

    /** A PlayHistoryRepository that answers getHistoryByVideo only. */
    private fun historyRepo(entry: PlayHistory?): PlayHistoryRepository {
        // Every PlayHistoryRepository member throws UnsupportedOperationException with its name
        // unless the object below overrides it.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayHistoryRepository::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as PlayHistoryRepository
        return object : PlayHistoryRepository by unused {
            override suspend fun getHistoryByVideo(videoId: String): Either<PlayHistoryError, PlayHistory?> = entry.right()
        }
    }

    private fun watchRepo(progress: EpisodeWatchProgress?) = object : EpisodeWatchStateRepository {
        override suspend fun save(progress: EpisodeWatchProgress): Either<DomainError, Unit> = Unit.right()
        // Returns the stored progress only when both the video and the episode match, otherwise
        // null.
        override suspend fun get(videoId: Long, episodeNum: Int): Either<DomainError, EpisodeWatchProgress?> =
            progress?.takeIf { it.videoId == videoId && it.episodeNum == episodeNum }.right()
        // Ignores videoId and returns the single entry, if there is one.
        override suspend fun listByVideo(videoId: Long): Either<DomainError, List<EpisodeWatchProgress>> = listOfNotNull(progress).right()
        override fun observeByVideos(videoIds: Collection<Long>): Flow<List<EpisodeWatchProgress>> = emptyFlow()
        override suspend fun deleteByVideo(videoId: Long): Either<DomainError, Unit> = Unit.right()
    }

    @Test
    fun resumeRestartsInsideTheEndWindow() {
        // 120 s into a 600 s episode resumes right there; 596 s, only 4 s from the end, restarts
        // at 0.
        assertEquals(120_000L, entryResumePositionMs(120_000L, 600_000L))
        assertEquals(0L, entryResumePositionMs(596_000L, 600_000L))
        // 595 s is already inside the end window, while a zero duration never reaches it.
        assertTrue(hasReachedEpisodeEndWindow(595_000L, 600_000L))
        assertFalse(hasReachedEpisodeEndWindow(595_000L, 0L))
    }

    @Test
    fun newerLocalProgressWinsOverHistoryOfTheSameEpisode() = runBlocking {
        // Local progress for video 42, episode 3, at 200,000 ms, stamped 2,000.
        val local = EpisodeWatchProgress(42L, 3, 200_000L, 600_000L, 2_000L)
        val useCase = ResolveContinueWatchingUseCase(historyRepo(history(3, 100_000L, 1_000L)), watchRepo(local))
        // The history stamp of 1,000 is older than the local 2,000, so the local 200,000 ms wins.
        assertEquals(200_000L, useCase("42", 3)?.positionMs)
        val olderLocal = ResolveContinueWatchingUseCase(historyRepo(history(3, 100_000L, 5_000L)), watchRepo(local))
        // The history stamp of 5,000 is newer, so its 100,000 ms wins.
        assertEquals(100_000L, olderLocal("42", 3)?.positionMs)
        // History for episode 2 and no local progress give null for episode 3.
        assertNull(ResolveContinueWatchingUseCase(historyRepo(history(2, 100_000L, 5_000L)), watchRepo(null))("42", 3))
    }

    @Test
    fun exchangeTokenExpiryReadsSecondsOrMillisAndDebugTtl() {
        // expiresAt 1,000 is expected to count as expired at now 1,000,000, while
        // 2,000,000,000,000 is expected to read as milliseconds and lie ahead.
        assertTrue(isExchangeTokenExpiredAt(expiresAt = 1_000L, preparedAtEpochMs = 0L, nowMs = 1_000_000L, debugMs = null))
        assertFalse(isExchangeTokenExpiredAt(expiresAt = 2_000_000_000_000L, preparedAtEpochMs = 0L, nowMs = 1_000_000L, debugMs = null))
        // With expiresAt 0 and no debug TTL, the token is not expired even at Long.MAX_VALUE.
        assertFalse(isExchangeTokenExpiredAt(expiresAt = 0L, preparedAtEpochMs = 0L, nowMs = Long.MAX_VALUE, debugMs = null))
        // A 5,000 ms debug TTL from preparedAt 1,000 ends at 6,000, so at now 6,000 it is expired.
        assertTrue(isExchangeTokenExpiredAt(expiresAt = 0L, preparedAtEpochMs = 1_000L, nowMs = 6_000L, debugMs = 5_000L))
    }

    @Test
    fun errorsMapToLoginAndDiagnosticFailures() {
        // Unauthorized maps to LoginRequired, and another HTTP failure maps to Generic.
        assertEquals(PlaybackError.LoginRequired, DomainError.Network.Unauthorized.toPlaybackError())
        assertTrue(DomainError.Network.Http(500, "busy").toPlaybackError() is PlaybackError.Generic)
        val failed = PlaybackError.Load.Failed("net", PlaybackLoadFailureDetail("source_network", "IOException", "cdn.test", 30L, 502))
        val diagnostic = failed.toPlaybackDiagnosticFailureOrNull()!!
        // The diagnostic copies the error code and HTTP status from the failure detail.
        assertEquals("source_network", diagnostic.errorCode)
        assertEquals(502, diagnostic.httpStatusCode)
        // ParseFailed has no diagnostic form, so the result is null.
        assertNull(PlaybackError.Load.ParseFailed("x").toPlaybackDiagnosticFailureOrNull())
    }
}
