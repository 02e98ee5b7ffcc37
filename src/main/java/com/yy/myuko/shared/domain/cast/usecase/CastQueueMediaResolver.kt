package com.yy.myuko.shared.domain.cast.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource

/** Resolves the media to push for a queue entry (line, quality, start position). */
fun interface CastQueueMediaResolver {
    suspend fun resolve(
        queue: CastPlaybackQueue,
        startPositionMs: Long?,
    ): Either<CastError, ResolvedCastQueueMedia>
}

/** The queue as resolved (line and qualities actually used) and the media to push. */
data class ResolvedCastQueueMedia(
    val queue: CastPlaybackQueue,
    val media: CastMedia,
)

/** A resolved play source and the line ([playerCode]) it came from. */
internal data class ResolvedLine(
    val source: ResolvedPlaySource,
    val playerCode: String,
)
