/*
 * Checks how SkipConfiguration turns intro and outro seconds into millisecond ranges within an
 * episode and fits them into a short episode. It also checks the thresholds of EpisodeWatchStatus.
 */
package com.yy.myuko.shared.domain.playback.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Intro/outro fitting rules of SkipConfiguration. */
class SkipConfigurationTest {
    @Test
    fun rangesLandOnAbsolutePositions() {
        val config = SkipConfiguration(true, introStartSeconds = 0, introEndSeconds = 90, outroStartSecondsBeforeEnd = 60, outroEndSecondsBeforeEnd = 0)
        // For a 600,000 ms episode, an intro of 0–90 s gives 0..90,000, and an outro from 60 s to
        // 0 s before the end gives 540,000..600,000.
        assertEquals(listOf(0L..90_000L, 540_000L..600_000L), config.toAbsoluteMarkerRanges(600_000L))
        // A disabled configuration yields no ranges.
        assertTrue(SkipConfiguration(false, 0, 90).toAbsoluteMarkerRanges(600_000L).isEmpty())
    }

    @Test
    fun shortEpisodeDropsOutroFirstToKeepMainContent() {
        val config = SkipConfiguration(true, introStartSeconds = 0, introEndSeconds = 40, outroStartSecondsBeforeEnd = 40, outroEndSecondsBeforeEnd = 0)
        // In a 120 s episode, a 40 s intro plus a 40 s outro would leave only 40 s of content; the
        // expected fit drops the outro and keeps the intro.
        val fitted = config.fitEpisode(120_000L)
        assertNull(fitted.outro)
        assertEquals(0L..40_000L, fitted.intro)
        assertTrue(fitted.droppedOutroForMainContent && !fitted.droppedIntroForMainContent)
    }

    @Test
    fun watchStatusCountsNinetyFivePercentAsCompleted() {
        // 95% of 60,000 is 57,000: exactly that is Completed, 1 ms less is InProgress at that
        // position, and 0 is Unwatched.
        assertEquals(EpisodeWatchStatus.Completed, EpisodeWatchStatus.from(57_000L, 60_000L))
        assertEquals(EpisodeWatchStatus.InProgress(56_999L), EpisodeWatchStatus.from(56_999L, 60_000L))
        assertEquals(EpisodeWatchStatus.Unwatched, EpisodeWatchStatus.from(0L, 60_000L))
    }
}
