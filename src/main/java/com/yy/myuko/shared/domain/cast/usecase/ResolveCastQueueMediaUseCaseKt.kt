/*
 * Helpers used by the cast queue resolver: one decides which playback errors let resolution move
 * on to another player line, and the others derive a queue's display title and episode key.
 */
@file:JvmName("ResolveCastQueueMediaUseCaseKt")

package com.yy.myuko.shared.domain.cast.usecase

import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.error.PlaybackError

/**
 * Only availability errors and load failures of the resource-unavailable or resource-not-found
 * kinds allow fallback; every other error stops the search.
 */
internal fun PlaybackError.allowsCastRouteFallback(): Boolean = when (this) {
    is PlaybackError.Availability -> true
    is PlaybackError.Load.Unavailable -> kind == PlaybackError.Load.UnavailableKind.ResourceUnavailable ||
        kind == PlaybackError.Load.UnavailableKind.ResourceNotFound
    else -> false
}

fun CastPlaybackQueue.displayTitle(): String =
    if (episodeName.isBlank()) videoTitle else "$videoTitle $episodeName"

fun CastPlaybackQueue.episodeKey(): EpisodeKey =
    EpisodeKey(videoId, playerCode, episodeName, episodeNum)
