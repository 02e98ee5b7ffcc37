/*
 * Relays the player's network diagnostic snapshots to this collector, each paired with the player,
 * thinned to the latest one per second.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkDiagnostics
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import org.tallator.mediamp.MediampPlayer
import kotlin.time.Duration.Companion.seconds

internal suspend fun FlowCollector<Any?>.emitNetworkDiagnostics(
    player: MediampPlayer,
) {
    // Null when the player lacks the feature; then emptyFlow makes emitAll return at once.
    val diagnostics = player.features[PlaybackNetworkDiagnostics]
    // A one-second window with no new snapshot emits nothing, so bursts shrink to their last
    // value.
    emitAll(
        diagnostics
            ?.snapshot
            ?.sample(1.seconds)
            ?.map { snapshot -> player to snapshot }
            ?: emptyFlow(),
    )
}
