/*
 * Maps a session player's media-property stream into a per-episode duration stream, with each
 * value decided by matchingEpisodeDurationMillis.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<Long?>.emitEpisodeDuration(
    session: ActivePlayerSession,
    episodeTag: String,
    viewModel: EpisodeViewModel,
) {
    // Each property update is re-evaluated; durationKnown holds only when the pool's player for
    // this tag is this session's player by identity, and missing properties count as 0 ms.
    emitAll(
        session.player.mediaProperties.map { properties ->
            matchingEpisodeDurationMillis(
                requestedEpisodeTag = episodeTag,
                activeEpisodeTag = session.episodeTag,
                durationKnown = viewModel.playerPool.peek(episodeTag) === session.player,
                currentDurationMillis = properties?.durationMillis ?: 0L,
            )
        },
    )
}
