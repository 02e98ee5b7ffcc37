/*
 * Tests ResolveFavoriteEntryUseCase against an in-memory play-history map. Each test fills
 * histories, builds the use case over a repository whose only working call is getHistoryByVideo,
 * and compares the returned FavoriteEntryTarget. The shared series fixture holds seasons s1 to s3,
 * and the history timestamps decide which season counts as the most recently watched.
 */
package com.yy.myuko.shared.domain.favorite.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.domain.video.model.VideoSeries
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Entering a favorite: the most recently watched season of its series, else the server's episode. */
@RunWith(RobolectricTestRunner::class)
class ResolveFavoriteEntryUseCaseTest {
    /**
     * Keyed by video id; a missing key makes getHistoryByVideo answer Right(null), so a season
     * with no entry reads as never watched.
     */
    private val histories = mutableMapOf<String, PlayHistory>()
    /**
     * Every other PlayHistoryRepository member is delegated to the unused() proxy, so any further
     * call the use case makes fails the test with that member's name.
     */
    private val repository = object : PlayHistoryRepository by unused() {
        override suspend fun getHistoryByVideo(videoId: String): Either<PlayHistoryError, PlayHistory?> = histories[videoId].right()
    }
    /**
     * The season ids s1 to s3 are the same keys the tests put into histories.
     */
    private val series = VideoSeries("s", "Show", listOf(season("s1", 1), season("s2", 2), season("s3", 3)), emptyList())

    @Test
    fun aSeriesFavoriteEntersTheLastWatchedSeason() = runTest {
        histories["s1"] = history("s1", at = 100)
        // s2 carries the later timestamp (300 against 100), so it is expected to win even though
        // the favorite itself points at s1.
        histories["s2"] = history("s2", at = 300)
        val target = ResolveFavoriteEntryUseCase(repository)(FavoriteItem(id = "f", targetId = "s1", watchEpisodeNum = 4, series = series))
        // Moving to another season drops the server's episode and player code, so both come back
        // null.
        assertEquals(FavoriteEntryTarget("s2", null, null), target)
    }

    @Test
    fun aFavoriteWhoseLocalEpisodeMatchesTheServerKeepsTheServerTarget() = runTest {
        // Only s3 has a history, and its episode 4 equals the favorite's watchEpisodeNum.
        histories["s3"] = history("s3", at = 100, episode = 4)
        val item = FavoriteItem(id = "f", targetId = "s3", watchEpisodeNum = 4, watchPlayerCode = "p2", series = series)
        // Staying on the server target keeps both its episode 4 and its player code p2.
        assertEquals(FavoriteEntryTarget("s3", 4, "p2"), ResolveFavoriteEntryUseCase(repository)(item))
    }

    private fun season(id: String, no: Int) = VideoSeason(id, "S$no", no, id, "", 10, 10, true, false)

    /**
     * Only the id, the timestamp and the episode vary; at fills both createdAt and updatedAt.
     */
    private fun history(id: String, at: Long, episode: Int = 1) = PlayHistory(
        viewerKey = "v", videoId = id, videoTitle = id, playerCode = "p", episodeNum = episode, episodeName = "",
        playPositionMs = 0, durationMs = 0, createdAt = at, updatedAt = at,
    )

    private companion object {
        // Builds a JDK dynamic proxy for interface T in which every method throws
        // IllegalStateException naming the method. Reified T lets the class literal be read at run
        // time; T must be an interface, or newProxyInstance throws.
        inline fun <reified T : Any> unused(): T =
            java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
                error("${m.name} is not used here")
            } as T
    }
}
