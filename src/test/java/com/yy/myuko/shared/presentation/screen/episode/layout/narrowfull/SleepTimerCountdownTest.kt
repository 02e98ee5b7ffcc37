/*
 * Tests sleepTimerCountdownTick, which runs once per tick with a danmaku-input playback
 * controller, the player, the selected timer option and the remaining milliseconds held as Compose
 * state. A fake player counts pause calls and mirrors pause and resume in its state flow, so the
 * tests can see whether a tick paused playback. The countdown test walks the remaining time down
 * to zero and past it. The other test shows that an option without a countdown is left untouched.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.PlaybackPauseController
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.features.PlayerFeatures
import org.tallator.mediamp.features.playerFeaturesOf
import org.tallator.mediamp.metadata.MediaProperties
import org.tallator.mediamp.source.MediaData

@RunWith(RobolectricTestRunner::class)
class SleepTimerCountdownTest {
    /**
     * Minimal MediampPlayer whose only behavior is tracking pause and resume in playbackState;
     * every other call does nothing or returns zero.
     */
    private class CountingPlayer : MediampPlayer {
        var pauses = 0
        /**
         * Starts PLAYING, so a tick that pauses has a running player to stop.
         */
        override val playbackState = MutableStateFlow(PlaybackState.PLAYING)
        override val currentPlaybackState: PlaybackState get() = playbackState.value
        override val mediaProperties: StateFlow<MediaProperties?> = MutableStateFlow(null)
        override val currentPositionMillis: StateFlow<Long> = MutableStateFlow(0L)
        override val features: PlayerFeatures = playerFeaturesOf()
        override suspend fun setMediaData(data: MediaData) = Unit
        /**
         * Counts the call and also moves the state to PAUSED, so controllers that read the state
         * afterwards see playback stopped.
         */
        override fun pause() {
            pauses++
            playbackState.value = PlaybackState.PAUSED
        }
        override fun resume() {
            playbackState.value = PlaybackState.PLAYING
        }
        override fun stopPlayback() = Unit
        override fun getCurrentPositionMillis(): Long = 0L
        override fun seekTo(positionMillis: Long) = Unit
        override fun close() = Unit
    }

    /**
     * A new pair of controllers is built for each tick; both read the state through the lambda and
     * act on the same player, so every pause lands on its counter.
     */
    private fun inputController(player: CountingPlayer): DanmakuInputPlaybackController {
        val pauseController = PlaybackPauseController({ player.playbackState.value }, player::pause, player::resume, player)
        // The input controller gets the pause controller built above, sharing the same player and
        // callbacks.
        return DanmakuInputPlaybackController({ player.playbackState.value }, player::pause, player::resume, player, pauseController)
    }

    @Test
    fun countdownPausesPlaybackAndTurnsTheTimerOffWhenTimeRunsOut() = runTest {
        val player = CountingPlayer()
        val option = mutableStateOf(SleepTimerOption.ThirtyMinutes)
        // With 2,000 ms left, the asserts below show each tick taking off 1,000 ms, so the second
        // tick reaches zero.
        val remaining = mutableLongStateOf(2_000L)

        sleepTimerCountdownTick(inputController(player), null, player, option, remaining)
        assertEquals(1_000L, remaining.longValue)
        assertEquals(SleepTimerOption.ThirtyMinutes, option.value)
        // Time remains after the first tick, so nothing is paused yet and the option stays
        // selected.
        assertEquals(0, player.pauses)

        // Reaching zero both turns the option to Off and pauses exactly once.
        sleepTimerCountdownTick(inputController(player), null, player, option, remaining)
        assertEquals(0L, remaining.longValue)
        assertEquals(SleepTimerOption.Off, option.value)
        assertEquals(1, player.pauses)

        // Off: later ticks change nothing.
        sleepTimerCountdownTick(inputController(player), null, player, option, remaining)
        // Remaining stays at 0 and the pause count at 1, so the Off option is not counted down
        // again.
        assertEquals(0L, remaining.longValue)
        assertEquals(1, player.pauses)
    }

    @Test
    fun optionsWithoutACountdownNeverTick() = runTest {
        val player = CountingPlayer()
        // AfterEpisode has no countdown, so a tick must leave the 5,000 ms, the option and the
        // pause count as they were.
        val option = mutableStateOf(SleepTimerOption.AfterEpisode)
        val remaining = mutableLongStateOf(5_000L)

        sleepTimerCountdownTick(inputController(player), null, player, option, remaining)

        assertEquals(5_000L, remaining.longValue)
        assertEquals(SleepTimerOption.AfterEpisode, option.value)
        assertEquals(0, player.pauses)
    }
}
