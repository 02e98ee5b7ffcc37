/*
 * Drives a sleep timer through shared Compose states. Each call removes at most one second from
 * the remaining time held in a MutableLongState, so the caller has to call it again for every
 * further second. When the time is used up, it stops playback and switches the option state to
 * Off.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.PlaybackPauseController
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption

import kotlinx.coroutines.delay

import org.tallator.mediamp.MediampPlayer

// One countdown step: waits a second, then pauses playback and turns the timer off once it runs out.
internal suspend fun sleepTimerCountdownTick(
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    playbackPauseController: PlaybackPauseController?,
    playerState: MediampPlayer,
    sleepTimerOption: MutableState<SleepTimerOption>,
    sleepTimerRemainingMs: MutableLongState,
) {
    // Because && binds tighter than ||, this returns unless the option is ThirtyMinutes or Custom
    // and time remains.
    if (sleepTimerOption.value != SleepTimerOption.ThirtyMinutes && sleepTimerOption.value != SleepTimerOption.Custom ||
        sleepTimerRemainingMs.longValue <= 0L
    ) return
    delay(1000L)
    // Worked example: a remaining time of 1500 becomes 500 here, and the next tick brings it to
    // -500.
    sleepTimerRemainingMs.longValue = sleepTimerRemainingMs.longValue - 1000L
    if (sleepTimerRemainingMs.longValue <= 0L) {
        // The danmaku input controller is told about the pause before the player is actually
        // paused.
        danmakuInputPlaybackController.onPlaybackPausedExternally()
        // With a pause controller present, it is given a reader for the playback state, the
        // player's pause and resume, and the player itself.
        if (playbackPauseController != null) {
            playbackPauseController.pausePersistently(
                { playerState.playbackState.value },
                playerState::pause,
                playerState::resume,
                playerState,
            )
        } else {
            playerState.pause()
        }
        // Switching the option to Off makes later calls return at the first check.
        sleepTimerOption.value = SleepTimerOption.Off
    }
}
