/*
 * Checks which season ResolveSeriesEntrySeasonUseCase enters for a three-season series whose
 * seasons have video ids v1 to v3. The lambda given to the use case returns a last-watched time
 * per video id, or null. A keyword season that exists wins. Otherwise the most recently watched
 * season is taken: v1 at 200 beats v2 at 100, and an absent keyword season 9 falls back the same
 * way. A lookup that takes 1 000 ms makes the use case enter the latest season, v3.
 */
package com.yy.myuko.shared.domain.playhistory.usecase

import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.domain.video.model.VideoSeries
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which season a tap on a multi-season series enters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResolveSeriesEntrySeasonUseCaseTest {
    /**
     * season(no) varies only the number and the derived id, code and title. The remaining
     * arguments are the same for all three seasons.
     */
    private fun season(no: Int) = VideoSeason("v$no", "S$no", no, "Season $no", "", 10, 10, true, false)
    private val series = VideoSeries("s1", "Series", listOf(season(1), season(2), season(3)), emptyList())

    @Test
    fun theKeywordSeasonWinsThenTheLastWatchedOneAndASlowLookupEntersTheLatest() = runTest {
        val watched = mapOf("v1" to 200L, "v2" to 100L)
        val useCase = ResolveSeriesEntrySeasonUseCase { id -> watched[id] }
        assertEquals("v2", useCase(series, keywordSeason = 2).videoId)
        assertEquals("v1", useCase(series).videoId)
        assertEquals("v1", useCase(series, keywordSeason = 9).videoId)

        val slow = ResolveSeriesEntrySeasonUseCase { id -> delay(1_000); watched[id] }
        // Under runTest the delay runs on virtual time, so no real second passes. Expecting v3
        // rather than v1 shows the slow lookup's answer was not used.
        assertEquals("v3", slow(series).videoId)
    }
}
