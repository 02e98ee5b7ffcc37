/*
 * Connects the danmaku input to playback: one composable fires a callback each time the keyboard
 * opens while the input is shown, and another builds a DanmakuInputPlaybackController from the
 * player and disposes it when it leaves composition.
 */
@file:JvmName("DanmakuInputPlaybackControllerKt")

package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.platform.LocalDensity

import com.yy.myuko.feature.videoplayer.data.playbackStateWithStall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

import org.tallator.mediamp.MediampPlayer

@Composable
fun DanmakuInputAutoPauseEffect(
    isInputVisible: Boolean,
    onImeVisible: () -> Unit
) {
    val density = LocalDensity.current
    val ime = WindowInsets.ime
    // Lets a newer lambda take effect without restarting the collection.
    val currentOnImeVisible by rememberUpdatedState(onImeVisible)

    LaunchedEffect(isInputVisible, ime, density) {
        // While the input is hidden nothing is collected; visibility is a key, so showing the
        // input restarts the effect.
        if (!isInputVisible) return@LaunchedEffect

        // Bottom insets 0, 300, 320, 0, 280 give two signals, at 300 and 280, and a keyboard
        // already open when collection starts signals at once.
        snapshotFlow { ime.getBottom(density) }
            .danmakuInputImeVisibleSignals()
            .collect {
                currentOnImeVisible()
            }
    }
}

/**
 * Emits once each time the IME bottom inset turns from hidden to visible.
 */
fun Flow<Int>.danmakuInputImeVisibleSignals(): Flow<Unit> =
    map { it > 0 }
        .distinctUntilChanged()
        .filter { it }
        .map { }

@Composable
fun rememberDanmakuInputPlaybackController(
    player: MediampPlayer,
    playbackPauseController: PlaybackPauseController,
): DanmakuInputPlaybackController {
    val controller = remember(player, playbackPauseController) {
        DanmakuInputPlaybackController(
            { player.playbackStateWithStall() },
            { player.pause() },
            { player.resume() },
            player,
            playbackPauseController
        )
    }
    // A change of player or pause controller builds a new controller, and this disposes the one it
    // replaces.
    DisposableEffect(controller) {
        onDispose {
            controller.dispose()
        }
    }
    return controller
}
