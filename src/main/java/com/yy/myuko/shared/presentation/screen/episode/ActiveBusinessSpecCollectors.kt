/*
 * Turns a player's playback state flow into state-and-player pairs that are emitted into the
 * collector of an enclosing flow builder, so downstream code knows which player each state came
 * from. One helper forwards every state, the other only later moves into FINISHED.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

/**
 * Emits the current state first and then each later one. It adds no deduplication of its own and
 * ends when the player's flow completes or the collector is cancelled.
 */
private suspend fun FlowCollector<Pair<PlaybackState, MediampPlayer>>.collectPlayerState(player: MediampPlayer) {
    val playerState = player.playbackState.map { state ->
        state to player
    }
    emitAll(playerState)
}

private suspend fun FlowCollector<Pair<PlaybackState, MediampPlayer>>.collectPlayerStateChanges(player: MediampPlayer) {
    // Skips the current state and only reacts to later changes.
    val playerStateChanges = player.playbackState
        .map { state -> state }
        .distinctUntilChanged()
        .drop(1)
        .filter { state ->
            state == PlaybackState.FINISHED
        }
    emitAll(
        playerStateChanges.map { state ->
            state to player
        },
    )
}
