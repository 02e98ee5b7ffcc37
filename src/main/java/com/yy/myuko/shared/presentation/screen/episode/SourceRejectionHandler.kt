package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.core.platform.LogRedact
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerLoadFailure
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toDiagnosticHostOrNull
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PLAYBACK_SOURCE_REJECTION_STATUS_CODES
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.isConfirmedPreFirstFrameRejection
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.isPlaybackSourceRejection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tallator.mediamp.MediampPlayer

internal suspend fun EpisodeViewModel.handleSourceRejection(
    state: State<EpisodeState.Active>,
    pair: Pair<Any, PlayerLoadFailure>,
) {
    val (player, rejection) = pair
    val activeState = state.snapshot
    val playback = activeState.playback as? PlaybackState.Playing ?: return
    // The pair carries the player as Any; it is treated as a MediampPlayer from here on.
    if (!isPlayerBoundToPlayback(player as MediampPlayer, playback)) {
        return
    }
    // Only remote playables are handled by source rejection.
    if (playback.currentPlayable !is Playable.Remote) {
        return
    }
    // Failures without an HTTP status code are not source rejections and are ignored.
    val statusCode = rejection.httpStatusCode ?: return
    // A missing first-frame feature counts as not rendered.
    val firstFrameReported = player.features[PlaybackFirstFrame]?.rendered?.value == true
    if (!isPlaybackSourceRejection(statusCode, firstFrameReported)) {
        return
    }
    // No first frame yet and the rejection is not confirmed: log it and drop it without error.
    if (!firstFrameReported && !isConfirmedPreFirstFrameRejection(statusCode, false)) {
        EpisodeViewModel.playbackLogger.i {
            "event=source_reject_dropped_not_error videoId=${activeState.videoId}" +
                " episodeNum=${playback.selection.episodeNum} status=$statusCode" +
                " kind=${rejection.resourceKind}" +
                " attempt=${rejection.requestAttempt}" +
                " host=${LogRedact.host(rejection.resourceUrl?.toDiagnosticHostOrNull())}"
        }
        return
    }
    // Already auto-reopened: skip renewal and go straight to the recovery path.
    if (playback.autoReopened) {
        EpisodeViewModel.playbackLogger.i {
            "event=source_renew_skipped_auto_reopen episodeNum=${playback.selection.episodeNum}" +
                " status=$statusCode"
        }
    } else if (statusCode in PLAYBACK_SOURCE_REJECTION_STATUS_CODES &&
        renewPlaybackSource(activeState, playback, player, statusCode)
    ) {
        // Renewal was accepted; nothing more to do here.
        return
    }
    // Capture the resume position on the main dispatcher before recovery.
    val resumeMs = withContext(Dispatchers.Main.immediate) {
        // No generation is passed: the bound session's last-known position counts with the player's.
        recoveryResumePositionMs(player, expectedPlaybackGeneration = null, operation = "reject")
    }
    // Drop the preload cache entry and the loaded playable for this episode.
    val episodeTag = EpisodeViewModel.episodeTag(playback.selection.episodeName, playback.selection.episodeNum)
    // preloadCache is shared and guarded by cacheLock; both caches use the same episode tag.
    synchronized(cacheLock) { preloadCache.remove(episodeTag) }
    playerPool.clearLoadedPlayable(episodeTag)
    EpisodeViewModel.playbackLogger.w {
        "event=remote_source_rejected videoId=${activeState.videoId}" +
            " episodeNum=${playback.selection.episodeNum} status=$statusCode" +
            " kind=${rejection.resourceKind} attempt=${rejection.requestAttempt}" +
            " positionMs=$resumeMs firstFrame=$firstFrameReported"
    }
    // Dispatched last, after both caches are cleared, so recovery runs with this episode's entries
    // already removed.
    dispatchAction(
        EpisodeAction.InternalPlaybackSourceRejected(statusCode, resumeMs),
    )
}
