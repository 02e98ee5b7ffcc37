/*
 * Turns a cast queue into a remote URL, headers, display title and start position, or into a
 * CastError. resolve asks resolveSourceWithFallback for the first player line whose source loads,
 * then checks that the selected quality option has the requested quality code. If the loaded
 * source is not already remote, resolve builds a remote playable from that option. It then copies
 * the queue with the line and quality list that won. Failures are returned as Left values through
 * Arrow's either block rather than thrown.
 */
package com.yy.myuko.shared.domain.cast.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import arrow.core.right
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackCredentials
import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource

class ResolveCastQueueMediaUseCase(
    private val resolvePlaySource: suspend (CastPlaybackQueue, CastPlaybackCredentials?) -> Either<PlaybackError, ResolvedPlaySource>,
    private val resolveContinueWatching: suspend (EpisodeKey) -> Long?,
) : CastQueueMediaResolver {
    override suspend fun resolve(
        queue: CastPlaybackQueue,
        startPositionMs: Long?,
    ): Either<CastError, ResolvedCastQueueMedia> = either {
        val line = resolveSourceWithFallback(queue).bind()
        val resolved = line.source
        // An out-of-range selectedQualityIndex, or an empty option list, gives MediaUnavailable
        // rather than an exception.
        val selectedOption = resolved.qualityOptions.getOrNull(resolved.selectedQualityIndex)
            ?: raise(CastError.MediaUnavailable)
        // vipRequired is true when the requested code is among the options but was not selected.
        // For example, if 1080 is requested, 1080 is listed and 720 is selected, vipRequired is
        // true; if 1080 is absent, it is false.
        if (!selectedOption.quality.sameCodeAs(queue.quality)) {
            raise(
                CastError.QualityUnavailable(
                    requestedQualityCode = queue.quality.code,
                    actualQualityCode = selectedOption.quality.code,
                    vipRequired = resolved.qualityOptions.any { it.quality.sameCodeAs(queue.quality) },
                ),
            )
        }
        val currentPlayable = resolved.currentPlayable
        // A remote playable from the source is used as is; otherwise the option's URL and headers
        // are used, and a blank URL raises MediaUnavailable.
        val remote = if (currentPlayable is Playable.Remote) {
            currentPlayable
        } else {
            val playUrl = selectedOption.playUrl
                .takeIf { it.isNotBlank() }
                ?: raise(CastError.MediaUnavailable)
            Playable.Remote(url = playUrl, headers = selectedOption.headers)
        }
        // Qualities are deduplicated by code, and the first option with each code is kept.
        val resolvedQueue = queue.copy(
            playerCode = line.playerCode,
            quality = selectedOption.quality,
            qualities = resolved.qualityOptions
                .map { it.quality }
                .distinctBy { it.code },
        )
        // An explicit start position wins even when it is 0; only a null falls through to the
        // continue-watching lookup and then to 0. A negative result is clamped to 0 below.
        val startMs = startPositionMs
            ?: resolveContinueWatching(resolvedQueue.episodeKey())
            ?: 0L
        ResolvedCastQueueMedia(
            queue = resolvedQueue,
            media = CastMedia(
                url = remote.url,
                headers = remote.headers,
                title = resolvedQueue.displayTitle(),
                startPositionMs = startMs.coerceAtLeast(0L),
            ),
        )
    }

    private suspend fun resolveSourceWithFallback(queue: CastPlaybackQueue): Either<CastError, ResolvedLine> {
        val candidates = queue.candidateQueues()
        if (candidates.isEmpty()) return CastError.MediaUnavailable.left()

        var lastError: PlaybackError? = null
        // Candidates are tried in order and the first success returns. A failure moves on only if
        // it is not the last candidate and its error allows fallback. For example, with lines A, B
        // and C, an Availability error on A tries B, and a non-fallback error on B returns B's
        // mapped error without trying C.
        candidates.forEachIndexed { index, candidate ->
            when (val result = resolveSource(candidate)) {
                is Either.Right -> return ResolvedLine(
                    source = result.value,
                    playerCode = candidate.playerCode,
                ).right()
                is Either.Left -> {
                    lastError = result.value
                    val canTryNextLine = index < candidates.lastIndex &&
                        result.value.allowsCastRouteFallback()
                    if (!canTryNextLine) {
                        return result.value.toCastError(candidate).left()
                    }
                }
            }
        }
        val finalError = lastError
        return if (finalError == null) {
            CastError.MediaUnavailable.left()
        } else {
            CastError.PlaybackUnavailable(finalError.message).left()
        }
    }

    private suspend fun resolveSource(queue: CastPlaybackQueue): Either<PlaybackError, ResolvedPlaySource> {
        // Credentials are always passed as null here.
        return resolvePlaySource(queue, null)
    }

    // The current line comes first unless its loaded episode list lacks this episode;
    // other lines follow when they carry the same episode.
    private fun CastPlaybackQueue.candidateQueues(): List<CastPlaybackQueue> {
        val currentLine = playerCode
        val currentLineHasEpisode = playCatalog.getEpisodes(currentLine).any {
            it.episodeNum == episodeNum && it.episodeName == episodeName
        }
        // The current line stays a candidate if it has this episode or if its episode list has not
        // been loaded yet.
        val canUnlockCurrentLine = currentLineHasEpisode || !playCatalog.isPlayerLoaded(currentLine)
        val alternateLines = playCatalog.players.map { it.playerCode }.filter { playerCode ->
            playerCode != currentLine &&
                playCatalog.getEpisodes(playerCode).any {
                    it.episodeNum == episodeNum && it.episodeName == episodeName
                }
        }
        return buildList {
            if (canUnlockCurrentLine) add(currentLine)
            addAll(alternateLines)
        }.distinct().map { playerCode -> copy(playerCode = playerCode) }
    }

    /**
     * A VIP-required error becomes QualityUnavailable with an empty actual code, because no option
     * was selected.
     */
    private fun PlaybackError.toCastError(queue: CastPlaybackQueue): CastError = when (this) {
        is PlaybackError.Quality.VipRequired -> CastError.QualityUnavailable(
            requestedQualityCode = queue.quality.code,
            actualQualityCode = "",
            vipRequired = true,
        )
        else -> CastError.PlaybackUnavailable(message)
    }
}
