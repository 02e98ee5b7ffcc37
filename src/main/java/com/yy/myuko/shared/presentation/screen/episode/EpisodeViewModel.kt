package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayableKey
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.feature.videoplayer.player.stableKey
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastOnlineMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackQueue
import com.yy.myuko.shared.domain.cast.normalizeCastDurationMillis
import com.yy.myuko.shared.domain.cast.toCastLocalMediaOrNull
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.model.parseQualityRank
import com.yy.myuko.shared.domain.playback.usecase.hasReachedEpisodeEndWindow
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipPlaybackProgress

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

private val SEEK_CONFIRMATION_TIMEOUT = 5.toDuration(DurationUnit.SECONDS)

fun isPreloadedPlayerAtEnd(
    state: MediampPlaybackState,
    positionMs: Long,
    durationMs: Long,
): Boolean {
    if (state == MediampPlaybackState.FINISHED) return true
    // Without FINISHED, an unknown or non-positive duration, or a position not yet past zero,
    // never counts as the end.
    if (durationMs <= 0L || positionMs <= 0L) return false
    // Near-end tolerance is the smaller of 1 s and a tenth of the duration. A 5,000 ms clip gets
    // 500 ms, so position 4,500 counts as the end. A 60,000 ms clip gets 1,000 ms.
    val tailToleranceMs = minOf(1_000L, durationMs / 10L)
    return positionMs >= durationMs - tailToleranceMs
}

fun isFinishedAtEnd(
    finishedPositionMs: Long,
    finishedDurationMs: Long,
    markerEndMs: Long?,
    remainingChaptersMs: Long? = null,
): Boolean {
    // With under a minute of chapters left, the 10 s tail window is ignored. Only the marker or
    // the full duration then ends the episode.
    val shortRemainingChapters = remainingChaptersMs != null && remainingChaptersMs < 60_000L
    // A non-positive duration counts as finished. With duration 1,440,000 and position 1,431,000,
    // the episode is finished by the 10 s window.
    return finishedDurationMs <= 0L ||
        (markerEndMs != null && finishedPositionMs >= markerEndMs) ||
        finishedPositionMs >= finishedDurationMs ||
        (!shortRemainingChapters && finishedPositionMs >= finishedDurationMs - 10_000L)
}

fun loadedPlayerReuse(
    loadedStableKey: PlayableKey?,
    playableKey: PlayableKey,
    state: MediampPlaybackState,
    playbackInfoChanged: Boolean,
    positionMs: Long,
    durationMs: Long,
): PreloadedPlayerReuse? {
    if (loadedStableKey != playableKey) return null
    return preloadedPlayerReuse(
        state = state,
        playbackInfoChanged = playbackInfoChanged,
        positionMs = positionMs,
        durationMs = durationMs,
    )
}

fun preloadedPlayerReuse(
    state: MediampPlaybackState,
    playbackInfoChanged: Boolean,
    positionMs: Long,
    durationMs: Long,
): PreloadedPlayerReuse {
    // FINISHED rebinds before the end check runs. ReplayFromStart therefore only comes from a
    // position near the end while the state is not FINISHED.
    if (
        playbackInfoChanged ||
        state == MediampPlaybackState.ERROR ||
        state == MediampPlaybackState.FINISHED
    ) {
        return PreloadedPlayerReuse.Rebind
    }
    return if (isPreloadedPlayerAtEnd(state, positionMs, durationMs)) {
        PreloadedPlayerReuse.ReplayFromStart
    } else {
        PreloadedPlayerReuse.Resume
    }
}

/**
 * The active tag wins. If neither tag is present, the result is -1.
 */
fun preloadWindowCenter(
    episodeTags: List<String>,
    activeTag: String,
    selectionTag: String,
): Int = episodeTags.indexOf(activeTag).takeIf { it >= 0 }
    ?: episodeTags.indexOf(selectionTag)

fun preloadWindowOffsets(
    wrapAroundOnRebind: Boolean,
    preferredOffset: Int,
): List<Int> = if (wrapAroundOnRebind) {
    // Wrap-around preloads one direction only. An offset of 0 goes forward.
    listOf(if (preferredOffset < 0) -1 else 1)
} else {
    listOf(1, -1)
}

fun preloadStartPositionMs(
    savedPositionMs: Long,
    activeDurationMs: Long,
    castHandoffInProgress: Boolean,
    fallbackPositionMs: Long?,
    startFromBeginning: Boolean,
): Long {
    // A cast handoff or an explicit restart always starts at 0. A non-positive saved position
    // falls back.
    if (castHandoffInProgress || startFromBeginning) return 0L
    val resumePositionMs = savedPositionMs.takeIf { it > 0L }
        ?: fallbackPositionMs
        ?: 0L
    // A resume point already inside the end window restarts the episode from 0.
    return if (hasReachedEpisodeEndWindow(resumePositionMs, activeDurationMs)) {
        0L
    } else {
        resumePositionMs
    }
}

fun nextSkipWatchSession(
    currentEpisodeTag: String,
    currentSession: Long,
    episodeTag: String,
    qualityChanged: Boolean,
): Long = if (currentEpisodeTag != episodeTag || qualityChanged) {
    currentSession + 1L
} else {
    currentSession
}

fun matchingSkipPlaybackProgress(
    episodeTag: String,
    hasActiveMedia: Boolean,
    watchSession: Long,
    episodeDurationMillis: Long,
    confirmedSkipStartMillis: Long,
    confirmedSkipEndMillis: Long,
    position: Long,
): SkipPlaybackProgress? = if (hasActiveMedia) {
    SkipPlaybackProgress(
        episodeTag,
        watchSession,
        episodeDurationMillis,
        confirmedSkipStartMillis,
        confirmedSkipEndMillis,
        position,
    )
} else {
    null
}

fun qualityCodeOfLoadedPlayable(playable: Playable?, source: ResolvedPlaySource?): String? {
    if (playable == null || source == null) return null
    val currentKey = playable.stableKey
    // The stored selected index is trusted only when the source's current playable is the loaded
    // one. An out-of-range index falls through to matching by part id or URL.
    if (source.currentPlayable.stableKey == currentKey) {
        source.qualityOptions.getOrNull(source.selectedQualityIndex)?.let { return it.quality.code }
    }
    return source.qualityOptions.firstOrNull { option ->
        when (playable) {
            is Playable.Local -> option.localPartId == playable.partId
            is Playable.LocalHls -> option.localPartId == playable.partId
            is Playable.Remote -> option.playUrl == playable.url
        }
    }?.quality?.code
}

fun matchingEpisodeDurationMillis(
    requestedEpisodeTag: String,
    activeEpisodeTag: String,
    durationKnown: Boolean,
    currentDurationMillis: Long,
): Long? = if (requestedEpisodeTag == activeEpisodeTag && durationKnown && currentDurationMillis > 0L) {
    currentDurationMillis
} else {
    null
}

/**
 * 当前集的画质代码：Playing 取 selectedQuality，Preparing 取 currentQuality，其余阶段返回 null。
 */
internal fun currentPlaybackQualityCode(state: EpisodeState): String? = when (val playback = (state as? EpisodeState.Active)?.playback) {
    is PlaybackState.Playing -> playback.selectedQuality.quality.code
    is PlaybackState.Preparing -> playback.currentQuality?.code
    else -> null
}

/** 在超时时间内等待首个非空时长，超时返回 0。 */
suspend fun Flow<Long?>.awaitDurationOrFallback(timeout: Duration): Long =
    withTimeoutOrNull(timeout) {
        // Null durations are skipped. Only a timeout yields 0.
        filterNotNull().first()
    } ?: 0L

/** 等待 seek 确认；超时时调用 [onTimeout] 并返回 [SeekConfirmationResult.Failed]。 */
suspend fun awaitSeekConfirmationWithTimeout(
    timeout: Duration = SEEK_CONFIRMATION_TIMEOUT,
    onTimeout: () -> Unit = {},
    seek: suspend () -> SeekConfirmationResult,
): SeekConfirmationResult {
    // On timeout, onTimeout runs and Failed is returned. A result within the time is passed
    // through unchanged.
    val result = withTimeoutOrNull(timeout) { seek() }
    if (result == null) {
        onTimeout()
        return SeekConfirmationResult.Failed
    }
    return result
}

internal fun matchesPlayable(model: QualityOptionUiModel, playable: Playable): Boolean = when (playable) {
    is Playable.Local -> model.localPartId == playable.partId
    is Playable.LocalHls -> model.localPartId == playable.partId
    is Playable.Remote -> model.playUrl.isNotBlank() && model.playUrl == playable.url
}

internal val CODEC_UNSUPPORTED_DEBUG_STATES = setOf(
    MediampPlaybackState.READY,
    MediampPlaybackState.PLAYING,
    MediampPlaybackState.PAUSED_BUFFERING,
)

fun isUhdPreloadQuality(code: String?): Boolean {
    if (code == null) return false
    // A rank of 2160 or higher counts as UHD. A null code never does.
    return parseQualityRank(code) >= 2160
}

fun buildCastPlaybackQueue(
    active: EpisodeState.Active,
    playing: PlaybackState.Playing,
    catalog: PlayCatalog,
    resolvedDurationMs: Long,
): CastPlaybackQueue = CastPlaybackQueue(
    active.videoId,
    active.videoDetailData?.title.orEmpty(),
    active.videoDetailData?.coverUrl.orEmpty(),
    catalog,
    playing.selection.playerCode,
    playing.selection.episodeName,
    playing.selection.episodeNum,
    playing.selectedQuality.quality.toDomain(),
    playing.qualityOptions.map { it.quality.toDomain() }.distinctBy { it.code },
    normalizeCastDurationMillis(resolvedDurationMs),
    playbackSpeed = playing.playbackSpeed,
)

suspend fun buildCastMedia(
    playing: PlaybackState.Playing,
    title: String,
    positionMs: Long,
    resolveEndpoint: suspend (Boolean) -> Playable.Remote?,
): CastMedia? {
    val localMedia = playing.currentPlayable.toCastLocalMediaOrNull()
    if (localMedia != null) {
        // 本地媒体同时附带可用的在线地址（排除 file: 地址）
        val remote = playing.selectedQuality.remotePlayableOrNull()
            ?.takeIf { !it.url.startsWith("file:") }
        val onlineMedia = remote?.let { CastOnlineMedia(it.url, it.headers) }
        // Local media is cast with an empty URL. The online address rides along as the fallback.
        return CastMedia("", title = title, positionMs.coerceAtLeast(0L), localMedia, onlineMedia)
    }
    val remote = resolveCastEndpoint(playing, resolveEndpoint) ?: return null
    return CastMedia(remote.url, remote.headers, title, positionMs.coerceAtLeast(0L))
}

suspend fun resolveCastEndpoint(
    playing: PlaybackState.Playing,
    resolveEndpoint: suspend (Boolean) -> Playable.Remote?,
): Playable.Remote? {
    // ServerSide mode always asks resolveEndpoint(false). Otherwise it prefers a non-blank current
    // remote playable, then the selected quality's remote one.
    val remote = if (playing.parseMode != ResolvedParseMode.ServerSide) {
        (playing.currentPlayable as? Playable.Remote)?.takeIf { !it.url.isBlank() }
            ?: playing.selectedQuality.remotePlayableOrNull()
    } else {
        resolveEndpoint(false)
    }
    // file: URLs are never returned for casting.
    return remote?.takeIf { !it.url.startsWith("file:") }
}

fun finishedPlaybackAction(
    internalFinish: Boolean,
    episodeName: String,
    episodeNum: Int,
): EpisodeAction = if (internalFinish) {
    EpisodeAction.InternalPlaybackFinished
} else {
    EpisodeAction.NextEpisodeAfterFinish(episodeName, episodeNum)
}

fun isAdjacentSourceStaleForQuality(source: ResolvedPlaySource, playingQuality: VideoQuality): Boolean {
    val matchingIndex = source.qualityOptions.indexOfFirst { option ->
        option.quality.sameCodeAs(playingQuality) && !option.quality.isVipOnly
    }
    // This is stale only when a non-VIP option with the same code sits at a different index than
    // the selected one. No match means not stale.
    return matchingIndex >= 0 && matchingIndex != source.selectedQualityIndex
}

fun shouldSuppressSkipUntilResume(
    state: EpisodeState,
    expectedPlaybackGeneration: Long?,
): Boolean {
    // Skips stay suppressed unless the state is Active and Playing, with the expected generation
    // if one is given.
    val playing = (state as? EpisodeState.Active)?.playback as? PlaybackState.Playing ?: return true
    if (expectedPlaybackGeneration != null && playing.playbackGeneration != expectedPlaybackGeneration) return true
    return playing.continueWatchingResolution !is ContinueWatchingResolution.Completed
}

fun shouldPauseBeforeResumingLoadedPlayer(state: MediampPlaybackState): Boolean = state != MediampPlaybackState.PLAYING

fun resumeLoadedPlayer(player: MediampPlayer) {
    // Every state other than PLAYING is paused before resume is called.
    if (shouldPauseBeforeResumingLoadedPlayer(player.playbackState.value)) {
        player.pause()
    }
    player.resume()
}

fun seekToCastHandoffPaused(player: MediampPlayer, positionMs: Long) {
    // Seek first, then pause, so the player rests paused at the handoff position.
    player.seekTo(positionMs)
    player.pause()
}

fun stopPooledPlayerForRebind(player: MediampPlayer) {
    player.stopPlayback()
}

fun preloadQualityCodeOrFallback(
    preferredCode: String?,
    currentCode: String?,
    fallbackCode: String?,
): String? = preferredCode ?: currentCode ?: fallbackCode
