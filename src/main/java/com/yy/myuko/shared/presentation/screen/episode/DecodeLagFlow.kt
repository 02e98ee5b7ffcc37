/*
 * Forwards the player's decode-lag events to this collector, each paired with the player that
 * raised it.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackDecodeLag
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer

internal suspend fun FlowCollector<Any?>.emitDecodeLag(
    player: MediampPlayer,
) {
    // Without the PlaybackDecodeLag feature, emptyFlow completes at once, so nothing is emitted
    // and this returns.
    emitAll(
        (player.features[PlaybackDecodeLag]?.events
            ?: emptyFlow())
            .map { signal -> player to signal },
    )
}
