/*
 * Feeds the episode with periodic player samples. The position is sampled at most once per ten
 * seconds and combined with mapped media properties and the playback state, and null results are
 * dropped.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.sample
import kotlin.time.Duration.Companion.seconds
import org.tallator.mediamp.MediampPlayer

internal suspend fun FlowCollector<EpisodeAction>.collectPlayerSamples(
    model: EpisodeViewModel,
    player: MediampPlayer,
) {
    // Combine waits until every input has emitted once, so nothing is sent before then.
    emitAll(
        combine(
            player.currentPositionMillis.sample(10.seconds),
            player.mediaProperties.mediaPropertiesMapper(),
            player.playbackState,
            mediaPropertiesSampler(model, player),
        ).filterNotNull(),
    )
}
