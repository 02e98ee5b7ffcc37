/*
 * Tests how ResolveCastQueueMediaUseCase picks a play line for a cast queue and how it reports
 * errors. The resolvePlaySource lambda records each line it is asked for and decides success or
 * failure per line, and resolveContinueWatching supplies a saved start position. The first test
 * reads the order of the lines tried and the media returned. The second checks that quality errors
 * stop the search or are reported as such.
 */
package com.yy.myuko.shared.domain.cast.usecase

import arrow.core.Either
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.ParseMode
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.Player
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which line a cast plays from, and what a failed line means for the TV. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResolveCastQueueMediaUseCaseTest {
    private val hd = VideoQuality("1080p")
    private val episode = Episode(3, "Ep 3", emptyList())

    // line1 is loaded without episode 3; line2 and line3 carry it.
    private val queue = CastPlaybackQueue(
        videoId = "v1",
        videoTitle = "Drama",
        playCatalog = PlayCatalog(
            "v1",
            listOf("line1", "line2", "line3").mapIndexed { i, code -> Player(i, code, code, sortOrder = i, parseMode = ParseMode.Direct, parseScript = "") },
            mapOf("line1" to listOf(Episode(1, "Ep 1", emptyList())), "line2" to listOf(episode), "line3" to listOf(episode)),
        ),
        playerCode = "line1",
        episodeName = "Ep 3",
        episodeNum = 3,
        quality = hd,
    )

    /**
     * Builds a one-option source whose URL names the line, so the chosen line shows in
     * media.media.url.
     */
    private fun source(line: String, quality: VideoQuality = hd) = ResolvedPlaySource(
        qualityOptions = listOf(ResolvedQualityOption(quality, "http://cdn.test/$line.m3u8")),
        selectedQualityIndex = 0,
        currentPlayable = Playable.Remote("http://cdn.test/$line.m3u8"),
    )

    @Test
    fun skipsALineWithoutTheEpisodeFallsBackPastAnUnavailableOneAndStartsAtSavedProgress() = runTest {
        val tried = mutableListOf<String>()
        val useCase = ResolveCastQueueMediaUseCase(
            resolvePlaySource = { q, _ ->
                tried += q.playerCode
                if (q.playerCode == "line2") Either.Left(PlaybackError.Availability.PlayerUnavailable) else Either.Right(source(q.playerCode))
            },
            resolveContinueWatching = { key -> if (key.playerCode == "line3") 42_000L else null },
        )

        // No start position is passed, so the saved progress is expected to be used.
        val media = useCase.resolve(queue, startPositionMs = null).getOrNull()!!

        // line1 is never passed to resolvePlaySource because its catalog lacks episode 3.
        assertEquals(listOf("line2", "line3"), tried)
        assertEquals("line3", media.queue.playerCode)
        assertEquals("http://cdn.test/line3.m3u8", media.media.url)
        assertEquals(42_000L, media.media.startPositionMs)
        // The title joins the video title and the episode name with a space.
        assertEquals("Drama Ep 3", media.media.title)
    }

    @Test
    fun aVipOnlyQualityOrAnotherSelectedQualityFailsAsAQualityErrorWithoutTryingMoreLines() = runTest {
        var calls = 0
        val vip = ResolveCastQueueMediaUseCase(
            resolvePlaySource = { _, _ -> calls++; Either.Left(PlaybackError.Quality.VipRequired("1080p")) },
            resolveContinueWatching = { null },
        )
        // The error names the wanted quality, an empty offered quality and vipRequired true; a
        // single call shows no further line was tried.
        assertEquals(Either.Left(CastError.QualityUnavailable("1080p", "", vipRequired = true)), vip.resolve(queue, 0L))
        assertEquals(1, calls)

        val lower = ResolveCastQueueMediaUseCase(
            resolvePlaySource = { q, _ -> Either.Right(source(q.playerCode, VideoQuality("720p"))) },
            resolveContinueWatching = { null },
        )
        // Reported as a quality error with 720p as what the line offers and vipRequired false.
        assertEquals(Either.Left(CastError.QualityUnavailable("1080p", "720p", vipRequired = false)), lower.resolve(queue, 0L))
    }
}
