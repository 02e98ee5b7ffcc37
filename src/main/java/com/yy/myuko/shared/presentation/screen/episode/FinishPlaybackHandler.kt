/*
 * Handles a player and playback-state signal for the active episode, acting only when playback is
 * Playing, the player is bound to it and the player reports FINISHED. If the local source is
 * missing, the finish becomes a remote fallback or a playback error, each with a resume position
 * read on the main thread. Otherwise the near-end guard uses position, duration and engine info to
 * decide whether the end is real. If it is not, the same fallback-or-error choice is made. If it
 * is, final progress, diagnostics, tracking and the finished action follow in that order.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.feature.videoplayer.data.PlaybackEngineInfo
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureReason
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toPlaybackDiagnosticSessionKey
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.FinishNetworkHold
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

internal class FinishPlaybackHandler(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(state: State<EpisodeState.Active>, signal: Pair<MediampPlayer, MediampPlaybackState>) {
        val player = signal.first
        val playbackState = signal.second
        // Any other playback state stops handling here, so a finish signal outside Playing changes
        // nothing.
        val playing = state.snapshot.playback as? PlaybackState.Playing ?: return
        // A signal from a player not bound to this Playing playback is dropped, so it cannot end
        // or redirect the current episode.
        if (!viewModel.isPlayerBoundToPlayback(player, playing)) {
            return
        }
        if (playbackState != MediampPlaybackState.FINISHED) {
            return
        }

        val isLocal = viewModel.isLocalPlayableSourcePresent(playing.currentPlayable)
        if (!isLocal) {
            // The resume position is read on Dispatchers.Main.immediate and serves both the
            // fallback and the error action.
            val resumeMs = withContext(Dispatchers.Main.immediate) {
                resumePositionMs(viewModel, player)
            }
            EpisodeViewModel.playbackLogger.w {
                "event=finish_source_missing videoId=${state.snapshot.videoId} episodeNum=${playing.selection.episodeNum}"
            }
            // Remote fallback is dispatched only when switching online is allowed; otherwise the
            // finish is reported as a playback failure.
            if (viewModel.canSwitchLocalPlaybackOnline(state.snapshot, playing.selection)) {
                viewModel.dispatchAction(
                    EpisodeAction.InternalFallbackToRemote(
                        selection = playing.selection,
                        resumePositionMs = resumeMs,
                    ),
                )
                viewModel.playerTips.show("缓存已失效，已为你改为在线播放")
            } else {
                viewModel.dispatchAction(
                    EpisodeAction.ReportPlaybackError(
                        message = PlaybackLoadFailureReason.PlaybackFailed.reason,
                        resumePositionMs = resumeMs,
                    ),
                )
            }
            return
        }

        // Position and duration come from one localDurationPair call on the main thread and feed
        // both the guard and the logs below.
        val (finishPositionMs, finishDurationMs) = withContext(Dispatchers.Main.immediate) {
            localDurationPair(player)
        }
        // Without the PlaybackEngineInfo feature, both the known end and the fallback end passed
        // to the guard are null.
        val finishEngineInfo = player.features[PlaybackEngineInfo]
        val lastFinishSegmentMs = finishEngineInfo?.lastSegmentServedStartMs
        val unreachableAgoMs = finishEngineInfo?.upstreamUnreachableAgoMs
        val finishEpisodeKey = viewModel.activeEpisodeKeyForPlayerOrNull(player)
        val isRealFinish = viewModel.nearEndFinishGuard.isRealFinish(
            episode = finishEpisodeKey,
            positionMs = finishPositionMs,
            durationMs = finishDurationMs,
            knownEndMs = lastFinishSegmentMs,
            fallbackEndMs = unreachableAgoMs,
        )
        if (!isRealFinish) {
            // 未到真实结尾：可切换时改为在线播放，否则按播放失败处理
            EpisodeViewModel.playbackLogger.w {
                "event=finish_not_near_end videoId=${state.snapshot.videoId} " +
                    "episodeNum=${playing.selection.episodeNum} positionMs=$finishPositionMs " +
                    "durationMs=$finishDurationMs lastSegmentStartMs=$lastFinishSegmentMs " +
                    "unreachableAgoMs=$unreachableAgoMs"
            }
            val resumeMs = withContext(Dispatchers.Main.immediate) {
                resumePositionMsFinal(viewModel, player)
            }
            // Unlike the missing-source branch, fallback here also needs a local part id. A
            // playable without one always ends in the error branch, and only that branch carries a
            // FinishNetworkHold.
            if (playing.currentPlayable.getLocalPartIdOrNull() != null && viewModel.canSwitchLocalPlaybackOnline(state.snapshot, playing.selection)) {
                viewModel.dispatchAction(
                    EpisodeAction.InternalFallbackToRemote(
                        selection = playing.selection,
                        resumePositionMs = resumeMs,
                    ),
                )
                viewModel.playerTips.show("本地文件无法播放，已为你改为在线播放")
            } else {
                viewModel.dispatchAction(
                    EpisodeAction.ReportPlaybackError(
                        message = PlaybackLoadFailureReason.PlaybackFailed.reason,
                        resumePositionMs = resumeMs,
                        networkHold = FinishNetworkHold(),
                    ),
                )
            }
            return
        }
        // This only logs. A real finish short of duration, e.g. position 1_790_000 ms of 1_800_000
        // ms, still completes below, and a zero duration skips the log.
        if (finishDurationMs > 0L && finishPositionMs < finishDurationMs) {
            EpisodeViewModel.playbackLogger.i {
                "event=finish_short_of_duration videoId=${state.snapshot.videoId} " +
                    "episodeNum=${playing.selection.episodeNum} positionMs=$finishPositionMs " +
                    "durationMs=$finishDurationMs lastSegmentStartMs=$lastFinishSegmentMs"
            }
        }
        // 确认为真实结束后才上报终态进度
        finishedProgressPositionOrNull(finishDurationMs, playing.isTrial)?.let { finalPositionMs ->
            viewModel.activeEpisodeKeyForPlayerOrNull(player)?.let { key ->
                viewModel.dispatchAction(
                    EpisodeAction.ReportPlaybackProgress(key, finalPositionMs, finishDurationMs, true),
                )
            }
        }
        // Final progress is reported only when finishedProgressPositionOrNull returns a position
        // and the player still has an active episode key. The diagnostic session receives the
        // snapshot's attempt epoch and this playback's key as expected values.
        viewModel.playbackDiagnosticCoordinator.finishSession(
            expectedAttemptEpoch = state.snapshot.playbackAttemptEpoch,
            expectedKey = playing.toPlaybackDiagnosticSessionKey(),
        )
        viewModel.behaviorTracker.track(
            "play_finish",
            state.snapshot.videoId,
            playing.selection.episodeNum,
            source = "player",
        )
        // Dispatched last; finishedPlaybackAction builds it from the trial flag and the episode
        // name and number.
        viewModel.dispatchAction(
            finishedPlaybackAction(
                playing.isTrial,
                playing.selection.episodeName,
                playing.selection.episodeNum,
            ),
        )
    }

}
