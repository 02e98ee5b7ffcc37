/*
 * Forwards the player's speed-clamp events to this collector, each paired with the player.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackSpeedClamp
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer

internal suspend fun FlowCollector<Any?>.emitSpeedClamp(
    player: MediampPlayer,
) {
    // Players without PlaybackSpeedClamp map to emptyFlow, so emitAll returns at once with nothing
    // emitted.
    emitAll(
        (player.features[PlaybackSpeedClamp]?.events
            ?: emptyFlow())
            .map { signal -> player to signal },
    )
}
