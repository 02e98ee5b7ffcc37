/*
 * Keeps the player controller pinned always-on while a blocking overlay is up, through a requester
 * remembered for this controller state.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.rememberAlwaysOnRequester

@Composable
internal fun PinControllerWhileBlockedEffect(
    controllerState: PlayerControllerState,
    blocked: Boolean,
) {
    val requester = rememberAlwaysOnRequester(controllerState, "blockingOverlay")
    // Keyed on blocked, so each change disposes the requester and requests again only when blocked
    // is true.
    DisposableEffect(requester, blocked) {
        if (blocked) {
            requester.request()
        }
        onDispose {
            requester.dispose()
        }
    }
}
