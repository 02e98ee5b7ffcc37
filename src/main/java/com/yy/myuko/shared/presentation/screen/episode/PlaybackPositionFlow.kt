/*
 * Emits Triples of player, playback position and duration, pairing a position stream sampled every
 * two seconds with the duration read from media properties.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import org.tallator.mediamp.MediampPlayer
import kotlin.time.Duration.Companion.seconds

internal suspend fun FlowCollector<Any?>.emitPlaybackPosition(
    player: MediampPlayer,
) {
    // combine waits until both sources have emitted once, then emits again on each new value from
    // either; duration stays null while mediaProperties is null.
    emitAll(
        combine(
            player.currentPositionMillis
                .sample(2.seconds),
            player.mediaProperties
                .map { mediaProperties -> mediaProperties?.durationMillis },
        ) { playbackPositionMillis, durationMillis ->
            Triple(player, playbackPositionMillis, durationMillis)
        },
    )
}
