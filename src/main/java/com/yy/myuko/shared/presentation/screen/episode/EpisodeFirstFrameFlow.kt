/*
 * Emits the player into a collector each time its first-frame feature reports rendered as true.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer

private suspend fun FlowCollector<MediampPlayer>.emitFirstFrameRendered(
    player: MediampPlayer,
) {
    // When the player lacks this feature the lookup gives null, so an empty flow is emitted and
    // the call returns at once.
    val firstFrame = player.features[PlaybackFirstFrame]
    emitAll(
        firstFrame?.rendered
            ?.filter { it }
            ?.map { player }
            ?: emptyFlow(),
    )
}
