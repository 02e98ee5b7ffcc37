/*
 * Pauses a player while this composable is shown, via a session opened on the provided
 * LocalPlaybackPauseController or, if none is provided, on a controller remembered per player. The
 * session gets the current stall-aware state once, then every state from the player's flow, and is
 * closed when it leaves composition.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

import com.yy.myuko.feature.videoplayer.data.playbackStateWithStall
import com.yy.myuko.feature.videoplayer.data.playbackStateWithStallFlow

import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

val LocalPlaybackPauseController: ProvidableCompositionLocal<PlaybackPauseController?> =
    staticCompositionLocalOf { null }

@Composable
fun PausePlaybackWhileVisible(
    visible: Boolean,
    playerState: MediampPlayer,
) {
    // Returning early drops the session and effects from composition, so turning visible off
    // disposes them and closes the session.
    if (!visible) {
        return
    }
    val localController = LocalPlaybackPauseController.current
    val fallbackController = rememberPlaybackPauseController(playerState)
    // The fallback controller is built even when a provided controller takes precedence.
    val controller = localController ?: fallbackController
    val session = remember(playerState, controller) {
        controller.openPagePauseSession(
            { playbackStateWithStall(playerState) },
            playerState::pause,
            playerState::resume,
            playerState,
        )
    }

    // Keyed on session: a new player or controller yields a new session, which disposes this
    // effect and closes the old one.
    DisposableEffect(session) {
        // Sends the current state right away instead of waiting for the flow's first emission.
        session.onPlaybackStateChanged(playbackStateWithStall(playerState))
        onDispose {
            session.close()
        }
    }

    LaunchedEffect(session, playerState) {
        playbackStateWithStallFlow(playerState).collect { state ->
            session.onPlaybackStateChanged(state)
        }
    }
}

@Composable
fun rememberPlaybackPauseController(playerState: MediampPlayer): PlaybackPauseController {
    return remember(playerState) {
        PlaybackPauseController(
            { playbackStateWithStall(playerState) },
            { playerState.pause() },
            { playerState.resume() },
            playerState,
        )
    }
}

internal fun matches(ownership: ResumeOwnership?, owner: Any?): Boolean {
    // False when ownership or its target is null.
    return ownership?.target?.matches(owner) == true
}

// States in which the player is (or is about to be) running and so needs pausing.
internal fun requiresTemporaryPause(state: PlaybackState): Boolean {
    return when (state) {
        PlaybackState.READY,
        PlaybackState.PLAYING,
        PlaybackState.PAUSED_BUFFERING -> true

        PlaybackState.PAUSED,
        PlaybackState.FINISHED,
        PlaybackState.ERROR -> false
    }
}
