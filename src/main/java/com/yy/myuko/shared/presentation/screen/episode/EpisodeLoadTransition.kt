/*
 * Handles a Load action for the episode screen by recording an open event, settling the watch
 * session of the video being left and opening one for the new id, and stopping any running ad-free
 * incentive job. All side effects run before the state override, so the flush reads the old
 * snapshot's playback and screen flag. resolveActiveOnLoad then builds the new Active.
 * Screen-level settings come from whatever state existed, per-load fields come from the action,
 * and some Active-only fields are carried over or reset.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.season.retainedSeriesRouteVideoId
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipPlaybackState
import kotlinx.coroutines.cancelAndJoin

internal class EpisodeLoadTransition(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState>,
        action: EpisodeAction.Load,
    ): ChangedState<EpisodeState> {
        viewModel.behaviorTracker.track("click", videoId = "${action.videoId}", eventType = "video_open")

        // 切换视频时先结算旧 session，再开启新视频的观看统计。
        val oldActive = state.snapshot as? EpisodeState.Active
        // Only a previous Active state is flushed. Loading from Idle flushes nothing, but a new
        // session is still started below.
        if (oldActive != null) {
            val episodePlayback = oldActive.playback as? PlaybackState.Playing
            val flushScreenActive = oldActive.isScreenActive
            val activePlayer = viewModel._activePlayerSession.value.player
            // True only if all of these hold: the screen was active, the old playback was Playing,
            // the current player passes isPlayerBoundToPlayback for it, and that player's
            // playbackState reports playing. The first false check short-circuits the rest.
            val flushIsPlaying =
                oldActive.isScreenActive &&
                    episodePlayback != null &&
                    viewModel.isPlayerBoundToPlayback(activePlayer, episodePlayback) &&
                    activePlayer.playbackState.value.isPlaying
            viewModel.flushWatchSession(flushScreenActive, flushIsPlaying)
        }
        viewModel.startWatchSession(action.videoId)
        // 切换视频时中断上一次的激励广告累计。
        viewModel.adFreeIncentiveJob?.cancelAndJoin()
        viewModel.adFreeIncentiveJob = null

        // A reload of the same id keeps the prefetch running. From Idle, oldActive is null, so
        // null != videoId holds and the prefetch is cancelled too.
        if (oldActive?.videoId != action.videoId) {
            viewModel.qualitiesPrefetcher.cancel("video_changed")
        }

        return state.override { resolveActiveOnLoad(action, this) }
    }

    companion object {
        private fun resolveActiveOnLoad(
            action: EpisodeAction.Load,
            state: EpisodeState,
        ): EpisodeState.Active {
            // Each Load on an Active state bumps the epoch, even for the same video id. For
            // example, a previous loadEpoch of 4 gives 5, while a load from Idle starts at 0.
            val requestEpoch = (state as? EpisodeState.Active)?.loadEpoch?.plus(1) ?: 0
            // Skip state survives only when the same video id is reloaded; otherwise it starts
            // fresh. The VIP ad quota flags and showSingleQuality carry over from any previous
            // Active regardless of id, and from Idle they reset to false (or null for
            // vipAdEntryVisible).
            return EpisodeState.Active(
                videoId = action.videoId,
                screenMode = state.screenMode,
                danmaku = state.danmaku,
                pip = state.pip,
                isAutoPlayEnabled = state.isAutoPlayEnabled,
                isScreenActive = state.isScreenActive,
                skip =
                    (state as? EpisodeState.Active)
                        ?.takeIf { it.videoId == action.videoId }
                        ?.skip ?: SkipPlaybackState(),
                initialEpisodeNum = action.initialEpisodeNum,
                initialEpisodeName = action.initialEpisodeName,
                initialPlayerCode = action.initialPlayerCode,
                initialPlayPositionMs = action.initialPlayPositionMs,
                initialQuality = action.initialQuality,
                keepPlayIntent = action.keepPlayIntent,
                loadEpoch = requestEpoch,
                isCastAvailable = state.isCastAvailable,
                isRewardedAdAvailable = state.isRewardedAdAvailable,
                isVipAdQuotaExhausted = (state as? EpisodeState.Active)?.isVipAdQuotaExhausted ?: false,
                vipAdEntryVisible = (state as? EpisodeState.Active)?.vipAdEntryVisible,
                vipAdQuotaSettled = (state as? EpisodeState.Active)?.vipAdQuotaSettled ?: false,
                vipAdQuotaLoadFailed = (state as? EpisodeState.Active)?.vipAdQuotaLoadFailed ?: false,
                showSingleQuality = (state as? EpisodeState.Active)?.showSingleQuality ?: false,
                seriesRouteVideoId = retainedSeriesRouteVideoId(action, state as? EpisodeState.Active),
            )
        }
    }
}
