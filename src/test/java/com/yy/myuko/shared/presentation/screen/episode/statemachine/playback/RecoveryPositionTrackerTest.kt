package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import org.junit.Assert.assertEquals
import org.junit.Test

/** Where a playback recovery resumes: the read position, the last-known one or the attempt's start. */
class RecoveryPositionTrackerTest {
    private var now = 10_000L
    private val tracker = RecoveryPositionTracker { now }
    private val player = Any()
    private val otherPlayer = Any()

    @Test
    fun beforeTheAttemptRendersItsStartWinsOverTheReadAndALateHistoryStartReplacesIt() {
        val token = tracker.onAttemptStart(player, startMs = 30_000L)
        tracker.onHistoryStart(token, startMs = 45_000L)

        val resume = tracker.resolve(player, currentGeneration = null, fallbackMs = 2_000L, fallbackStarted = false)

        assertEquals(RecoveryResumePosition(45_000L, RecoveryResumePosition.Source.START), resume)
    }

    @Test
    fun aHistoryStartOfAnOlderAttemptOrAfterTheFirstFrameIsIgnored() {
        val oldToken = tracker.onAttemptStart(player, startMs = 30_000L)
        val token = tracker.onAttemptStart(player, startMs = 5_000L)
        tracker.onHistoryStart(oldToken, startMs = 99_000L)
        tracker.onAttemptBound(player, generation = 2L)
        tracker.onPosition(player, generation = 2L, positionMs = 0L, isPlaying = true)
        tracker.onHistoryStart(token, startMs = 77_000L)

        // The zero position marked the attempt rendered but is no last-known position: the start stays.
        val resume = tracker.resolve(player, currentGeneration = 2L, fallbackMs = 0L, fallbackStarted = false)

        assertEquals(RecoveryResumePosition(5_000L, RecoveryResumePosition.Source.START), resume)
    }

    @Test
    fun afterPlaybackStartedAReadOfZeroFallsBackToTheLastKnownPositionOfTheSameGenerationWithItsAge() {
        tracker.onAttemptStart(player, startMs = 1_000L)
        tracker.onAttemptBound(player, generation = 3L)
        tracker.onPosition(player, generation = 3L, positionMs = 42_000L, isPlaying = true)
        now = 13_500L

        val sameGeneration = tracker.resolve(player, currentGeneration = 3L, fallbackMs = 0L, fallbackStarted = true)
        val newerGeneration = tracker.resolve(player, currentGeneration = 4L, fallbackMs = 0L, fallbackStarted = true)

        assertEquals(RecoveryResumePosition(42_000L, RecoveryResumePosition.Source.LAST_KNOWN, 3_500L), sameGeneration)
        assertEquals(RecoveryResumePosition(1_000L, RecoveryResumePosition.Source.START), newerGeneration)
    }

    @Test
    fun positionsBeforeTheBindOrOfAnOlderGenerationOrWhilePausedAreDropped() {
        tracker.onAttemptStart(player, startMs = null)
        tracker.onPosition(player, generation = 5L, positionMs = 9_000L, isPlaying = true)
        tracker.onAttemptBound(player, generation = 5L)
        tracker.onPosition(player, generation = 4L, positionMs = 8_000L, isPlaying = true)
        tracker.onPosition(player, generation = 5L, positionMs = 7_000L, isPlaying = false)

        val resume = tracker.resolve(player, currentGeneration = 5L, fallbackMs = 0L, fallbackStarted = true)

        assertEquals(RecoveryResumePosition(0L, RecoveryResumePosition.Source.READ), resume)
    }

    @Test
    fun anotherPlayersLastKnownPositionIsNotUsedAndAPositiveReadWinsOnceStarted() {
        tracker.onPosition(otherPlayer, generation = 1L, positionMs = 60_000L, isPlaying = true)

        val zeroRead = tracker.resolve(player, currentGeneration = 1L, fallbackMs = 0L, fallbackStarted = true)
        val positiveRead = tracker.resolve(otherPlayer, currentGeneration = 1L, fallbackMs = 12_000L, fallbackStarted = true)

        assertEquals(RecoveryResumePosition(0L, RecoveryResumePosition.Source.READ), zeroRead)
        assertEquals(RecoveryResumePosition(12_000L, RecoveryResumePosition.Source.READ), positiveRead)
    }
}
