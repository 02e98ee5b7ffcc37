package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.ad.FullScreenAdSlot
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.PlayerSwitchEpisode
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackAutoReopen
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.toIdleKeepingPlayerSettings

// The call forms the recovery and preparing handlers use for helpers declared in another form.

/** The full-screen ad slot that gates a resolve: the switch slot for an episode switch, else the pre-roll. */
internal val ResolveCause.adSlot: FullScreenAdSlot
    get() = if (this == ResolveCause.SwitchEpisode) PlayerSwitchEpisode else PlayerPreRoll

/** The tracker's current downgrade record. */
internal val QualityAutoDowngradeTracker.current: QualityAutoDowngrade?
    get() = getCurrent()

/** Records an automatic downgrade from [from] (the quality playing) to [to]. */
internal fun QualityAutoDowngradeTracker.onAutoDowngrade(from: VideoQualityUi, to: VideoQualityUi) =
    onAutoDowngrade(playing = from, target = to)

/**
 * The position an interrupted playback resumes from. On a startup timeout before the first frame
 * the player has no position yet, so the source recovery checkpoint is kept.
 */
internal fun interruptedResumePositionMs(
    playing: PlaybackState.Playing,
    reportedResumeMs: Long,
    startupTimeoutBeforeFirstFrame: Boolean,
): Long = playing.interruptedResumePositionMs(reportedResumeMs, startupTimeoutBeforeFirstFrame)

internal fun autoReopenOrNull(
    playing: PlaybackState.Playing,
    nowEpochMs: Long,
    ttlMs: Long,
): PlaybackAutoReopen? = playing.autoReopenOrNull(nowEpochMs, ttlMs)

internal fun withAutoReopen(
    error: PlaybackState.Error,
    autoReopen: PlaybackAutoReopen?,
): PlaybackState.Error = error.withAutoReopen(autoReopen)

/**
 * The kept-quality hint after [previousLoaded] (the quality that failed) could not play:
 * [pendingFrom] is the quality a still-applying switch started from.
 */
internal fun uhdUnsupportedKeptHint(
    previousLoaded: VideoQualityUi?,
    targetQuality: VideoQualityUi,
    pendingFrom: VideoQualityUi?,
): String? = previousLoaded?.let {
    uhdUnsupportedKeptHint(failedQuality = it, target = targetQuality, currentQuality = pendingFrom)
}

/** [fromQuality] is the restart target that failed, [toQuality] the preloaded quality kept. */
internal fun logPreloadCacheKept(reason: String, fromQuality: String, toQuality: String?) =
    logPreloadCacheKept(reason = reason, target = fromQuality, kept = toQuality ?: "none")

internal fun toWatchAdAccessPending(
    required: PlaybackState.Error.AdRequired,
    silentAdCheck: Boolean = false,
): PlaybackState = required.toWatchAdAccessPending(silentAdCheck)

internal fun toIdleKeepingPlayerSettings(
    state: PlaybackState,
    selection: EpisodeSelection?,
): PlaybackState.Idle = state.toIdleKeepingPlayerSettings(selection)

/** Continue-watching on entering Playing; [videoId] keys the seek request. */
internal fun PlaybackState.Preparing.continueWatchingResolutionForPlaying(
    videoId: String,
    selection: EpisodeSelection,
    playable: Playable,
): ContinueWatchingResolution = continueWatchingResolutionForPlaying(this, videoId, selection, playable)
