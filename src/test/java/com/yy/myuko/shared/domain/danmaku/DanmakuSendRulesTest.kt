/*
 * Runs SendDanmakuUseCase over a repository object that records every input it is asked to send
 * and answers with whatever sendResult holds. The other repository members answer with fixed
 * values, and two of them throw if called. The first test uses the recorded list to show which
 * texts were refused before the repository was reached. The other two tests swap sendResult for a
 * network error and check how the use case maps it into DanmakuError.
 */
package com.yy.myuko.shared.domain.danmaku

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import com.yy.myuko.shared.domain.danmaku.model.DanmakuCoinCheck
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput
import com.yy.myuko.shared.domain.danmaku.usecase.SendDanmakuUseCase
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.report.ContentReportResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The send rules of SendDanmakuUseCase: trimming, empty and over-long text, and server errors. */
class DanmakuSendRulesTest {
    /**
     * Every input the use case hands on. Its size shows how many sends passed the checks.
     */
    private val sent = mutableListOf<SendDanmakuInput>()
    /**
     * Success with id "d1" unless a test swaps in an error. JUnit builds a new instance for each
     * test, so a swap does not leak into other tests.
     */
    private var sendResult: Either<DomainError, String> = "d1".right()

    private val repository = object : DanmakuRepository {
        override suspend fun sendDanmaku(sendDanmakuInput: SendDanmakuInput): Either<DomainError, String> {
            sent += sendDanmakuInput
            return sendResult
        }
        override suspend fun cacheForOfflinePlayback(episodeKey: EpisodeKey): Either<DanmakuError, Unit> = Unit.right()
        // error throws IllegalStateException, so a call here would fail the test.
        override suspend fun checkDanmakuCoin(): Either<DomainError, DanmakuCoinCheck> = error("unused")
        override suspend fun deleteDanmaku(danmakuId: String): Either<DanmakuError, Unit> = Unit.right()
        override fun getDanmakuConfig(): Flow<DanmakuConfig> = flowOf(DanmakuConfig())
        override suspend fun getDanmakuList(episodeKey: EpisodeKey, startTimestamp: Long?, endTimestamp: Long?): Either<DanmakuError, List<Danmaku>> = emptyList<Danmaku>().right()
        override suspend fun likeDanmaku(danmakuId: String): Either<DanmakuError, Unit> = Unit.right()
        override suspend fun removeCachedDanmakuByAuthor(userId: String, episodeId: String): Either<DanmakuError, Unit> = Unit.right()
        override suspend fun reportDanmaku(danmakuId: String, reason: String, description: String, removeByAuthor: Boolean): Either<DanmakuError, ContentReportResult> = error("unused")
        override suspend fun syncDanmakuConfig(): Either<DanmakuError, Unit> = Unit.right()
        override suspend fun updateDanmakuConfig(danmakuConfigMutation: DanmakuConfigMutation): Either<DanmakuError, Unit> = Unit.right()
    }

    private val send = SendDanmakuUseCase(repository)
    private val key = EpisodeKey("v1", "p1", "EP3", 3)

    @Test
    fun textIsTrimmedAndCheckedBeforeItIsSent() = runBlocking {
        // The spaces around "hi" are dropped before sending, and the repository's id comes back.
        assertEquals("d1", send(SendDanmakuInput(key, "  hi  ", 1_000)).getOrNull())
        assertEquals("hi", sent.single().content)

        // Three spaces trim to nothing, so EmptyContent comes back and nothing is sent.
        assertEquals(DanmakuError.EmptyContent, send(SendDanmakuInput(key, "   ", 0)).leftOrNull())
        // 101 characters exceed the limit of 100 that the error carries.
        assertEquals(DanmakuError.ContentTooLong(100), send(SendDanmakuInput(key, "x".repeat(101), 0)).leftOrNull())
        // This text is 102 characters with its spaces but 100 after trimming and is accepted, so
        // the length is checked on the trimmed text.
        assertTrue(send(SendDanmakuInput(key, " " + "x".repeat(100) + " ", 0)).isRight())
        // Only "hi" and the 100-character text reached the repository.
        assertEquals(2, sent.size)
    }

    @Test
    fun anExpiredSessionBecomesNotLoggedIn() = runBlocking {
        sendResult = DomainError.Network.Unauthorized.left()
        // The Unauthorized from the repository comes back as UserNotLoggedIn.
        assertEquals(DanmakuError.UserNotLoggedIn, send(SendDanmakuInput(key, "hi", 0)).leftOrNull())
    }

    @Test
    fun aRefusalForWantOfCoinsBecomesCoinInsufficientWithTheServersText() = runBlocking {
        // The backend's refusal while the user's coins are below the danmaku threshold (the page shows its coin prompt).
        sendResult = DomainError.Network.Http(40071, "at least 10 coins are needed to send danmaku", fromServer = true).left()
        // The server's message is carried unchanged into CoinInsufficient.
        assertEquals(DanmakuError.CoinInsufficient("at least 10 coins are needed to send danmaku"), send(SendDanmakuInput(key, "hi", 0)).leftOrNull())
    }
}
