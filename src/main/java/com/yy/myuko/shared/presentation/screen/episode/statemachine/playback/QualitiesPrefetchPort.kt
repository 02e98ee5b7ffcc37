package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection

/**
 * The playback state machine's view of the qualities prefetch ([QualitiesPrefetcher]): start a
 * prefetch of an episode's play source, and take a fresh prefetched remote source.
 */
interface QualitiesPrefetchPort {
    fun prefetch(
        videoId: String,
        selection: EpisodeSelection,
        fetch: suspend () -> Either<PlaybackError, PreparedPlaySource>,
    )

    suspend fun take(videoId: String, selection: EpisodeSelection): PreparedPlaySource.Remote?
}
