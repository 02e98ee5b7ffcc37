/*
 * Stateless helpers decide whether playback progress for an episode gets reported, and build the
 * report action when it does. An episode key is resolved first and only for the active episode; it
 * then feeds the builders for regular ticks and for user seeks. The remaining predicates act as
 * gates around continue-watching resolution, trial endings, failed seek confirmations and
 * cast-handled finishes.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.usecase.hasReachedEpisodeEndWindow
import kotlin.math.abs

internal fun matchingPlaybackEpisodeKeyOrNull(
    videoId: String,
    selection: EpisodeSelection,
    activeEpisodeTag: String,
    isActive: Boolean
): EpisodeKey? {
    // Returns a key only while active and when the active tag equals the tag built from the
    // selection's name and number.
    if (!isActive) return null
    val episodeTag = EpisodeViewModel.episodeTag(
        selection.episodeName,
        selection.episodeNum
    )
    if (activeEpisodeTag != episodeTag) return null
    return selection.toEpisodeKey(videoId)
}

internal fun playbackProgressReportOrNull(
    episodeKey: EpisodeKey,
    playbackState: org.tallator.mediamp.PlaybackState,
    position: Long,
    duration: Long,
    hasPrefilledProgress: Boolean,
): EpisodeAction.ReportPlaybackProgress? {
    if (position <= 0L || duration <= 0L) return null
    // PLAYING always reports; paused, buffering-paused and finished states report only with
    // prefilled progress, which also forces the report.
    val shouldReport = when (playbackState) {
        org.tallator.mediamp.PlaybackState.PLAYING -> true
        org.tallator.mediamp.PlaybackState.PAUSED,
        org.tallator.mediamp.PlaybackState.PAUSED_BUFFERING,
        org.tallator.mediamp.PlaybackState.FINISHED -> hasPrefilledProgress
        else -> false
    }
    if (!shouldReport) return null
    return EpisodeAction.ReportPlaybackProgress(
        episodeKey = episodeKey,
        positionMs = position,
        durationMs = duration,
        force = hasPrefilledProgress
    )
}

internal fun progressReportBlockedByResolution(
    resolution: ContinueWatchingResolution,
    isFinished: Boolean,
    position: Long,
    duration: Long,
    hasPrefilledProgress: Boolean,
): Boolean {
    if (resolution is ContinueWatchingResolution.Completed) return false
    if (isFinished && duration > 0L && position >= duration) return false
    if (resolution is ContinueWatchingResolution.AwaitingCoordinatedSeek &&
        resolution.request.origin == PlaybackSeekOrigin.User
    ) return false
    // Any other non-completed resolution blocks; a non-user coordinated seek blocks unless its
    // request is finished and nothing was prefilled.
    return resolution !is ContinueWatchingResolution.AwaitingCoordinatedSeek ||
        !resolution.request.isFinished ||
        hasPrefilledProgress
}

internal fun reportEpisodeIsTrial(
    snapshot: PlaybackState,
    episodeKey: EpisodeKey,
    videoId: String,
    boundTrialEpisodeKey: EpisodeKey?,
): Boolean = when {
    // A Playing or trial AwaitingLogin snapshot decides only when its selection maps to this key;
    // otherwise the bound trial key decides.
    snapshot is PlaybackState.Playing &&
        snapshot.selection.toEpisodeKey(videoId) == episodeKey -> snapshot.isTrial
    snapshot is PlaybackState.AwaitingLogin &&
        snapshot.retry == PlaybackLoginRetry.TrialPlayback &&
        snapshot.selection.toEpisodeKey(videoId) == episodeKey -> true
    else -> boundTrialEpisodeKey == episodeKey
}

internal fun seekLandedProgressReportOrNull(
    episodeKey: EpisodeKey,
    origin: PlaybackSeekOrigin,
    confirmed: Boolean,
    position: Long,
    duration: Long,
): EpisodeAction.ReportPlaybackProgress? {
    if (origin != PlaybackSeekOrigin.User || !confirmed || position <= 0L || duration <= 0L) {
        return null
    }
    // Only confirmed user seeks report, always forced; e.g. position 125000 with duration 120000
    // reports 120000.
    val clampedPosition = position.coerceAtMost(duration)
    return EpisodeAction.ReportPlaybackProgress(
        episodeKey = episodeKey,
        positionMs = clampedPosition,
        durationMs = duration,
        force = true,
    )
}

internal fun trialEndProgressReport(
    isTrial: Boolean,
    shouldPausePlayback: Boolean,
    position: Long,
    duration: Long,
): Boolean =
    isTrial && shouldPausePlayback && hasReachedEpisodeEndWindow(position, duration)

internal fun seekLandedWithoutConfirmation(
    result: SeekConfirmationResult,
    requestedPositionMs: Long,
    playerPositionMs: Long,
): Boolean = result == SeekConfirmationResult.Failed &&
    abs(playerPositionMs - requestedPositionMs) <= 1_000L

internal fun finishedProgressPositionOrNull(
    position: Long,
    hasPrefilledProgress: Boolean,
): Long? = position.takeIf { it > 0L && !hasPrefilledProgress }

internal fun shouldSkipCastHandledFallbackReport(
    castHandledRemoteFinish: Boolean,
    castEndPositionMs: Long?,
    progressPosition: Long,
): Boolean = castHandledRemoteFinish &&
    castEndPositionMs != null &&
    progressPosition <= castEndPositionMs + 3_000L
