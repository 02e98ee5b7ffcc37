/*
 * Emits episode actions built from the player's playback state combined with a tick flow, rebuilt
 * whenever either flow emits.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import org.tallator.mediamp.MediampPlayer

internal suspend fun FlowCollector<EpisodeAction>.collectPlaybackState(player: MediampPlayer) {
    emitAll(
        player.playbackState.combine(
            playbackStateTicks(),
            playbackStateCombiner(player),
        ),
    )
}
