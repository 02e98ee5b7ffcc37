/*
 * Emits actions that pair the player's current position with a flag for whether the first frame
 * has been rendered.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<EpisodeAction>.collectRenderedPosition(session: ActivePlayerSession) {
    // Without the first-frame feature the video counts as rendered.
    val firstFrame = session.player.features[PlaybackFirstFrame]?.rendered
        ?: flowOf(true)
    // The session's combiner runs on each position update and on each change of the flag, once
    // both flows have a value.
    emitAll(
        combine(
            session.player.currentPositionMillis,
            firstFrame,
            renderedPositionCombiner(session),
        ),
    )
}
