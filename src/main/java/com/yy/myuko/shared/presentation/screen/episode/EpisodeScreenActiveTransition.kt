/*
 * Reacts to the episode screen becoming visible or hidden. Going active stamps a dwell start,
 * starts a watch session if none is recorded, and resumes diagnostics. It also takes the one-time
 * cast playback return and decides whether to dispatch SelectEpisode, drop the intent or keep it.
 * Going inactive reports dwell for stays of at least one second, then flushes the watch session
 * from the snapshot taken before the flag flips. It also finishes diagnostics, cancels the
 * pause-ad and incentive jobs, and pauses the player on the main dispatcher. Both branches end by
 * writing the flag through applyScreenActive.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.platform.currentTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext

internal class EpisodeScreenActiveTransition(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState>,
        action: EpisodeAction.ChangeScreenActive,
    ): ChangedState<EpisodeState> {
        if (action.active) {
            viewModel.detailDwellStartMs = currentTimeMillis()
        } else {
            // With no recorded start nothing is reported. The gap is truncated to Int: start
            // 10_000 and now 10_800 give 800 ms, which is skipped, while now 12_500 gives 2500 ms,
            // which is tracked.
            viewModel.detailDwellStartMs?.let { start ->
                val dwellMs = (currentTimeMillis() - start).toInt()
                if (dwellMs >= 1000) {
                    viewModel.behaviorTracker.track(
                        "dwell",
                        videoId = (state.snapshot as? EpisodeState.Active)?.videoId,
                        eventType = "detail",
                        dwellMs = dwellMs,
                    )
                }
            }
            // Clearing the start means a second inactive event without an active one in between
            // cannot report the same dwell again.
            viewModel.detailDwellStartMs = null
        }

        if (action.active) {
            val active = state.snapshot as? EpisodeState.Active
            // watchSessionVideoId is read under watchDurationLock, and a session is started only
            // when none is recorded, so returning to the screen does not open a second one.
            if (active != null && synchronized(viewModel.watchDurationLock) { viewModel.watchSessionVideoId == null }) {
                viewModel.startWatchSession(active.videoId)
            }
            viewModel.playbackDiagnosticCoordinator.resumeSessionIfNeeded()
            // 每次进入详情页都取一次待处理的投屏本地播放意图（一次性）。
            viewModel.pendingCastPlaybackReturn =
                (state.snapshot as? EpisodeState.Active)?.let {
                    // Each entry consumes the pending return for the current video id. If the
                    // snapshot is not Active, the field becomes null.
                    viewModel.castPlaybackSession.consumePlaybackReturn(it.videoId)
                }
            // The decision weighs the pending return against the current selection. SelectEpisode
            // dispatches a new action and leaves the pending return set, ResumeCurrent clears it,
            // and ResumeAt keeps it on the view model.
            when (
                val intent =
                    decideCastLocalPlaybackResume(
                        viewModel.pendingCastPlaybackReturn,
                        state.snapshot.selection,
                    )
            ) {
                is CastLocalPlaybackResumeDecision.SelectEpisode -> {
                    viewModel.dispatchAction(
                        EpisodeAction.SelectEpisode(
                            episodeName = intent.episodeName,
                            episodeNum = intent.episodeNum,
                        ),
                    )
                }
                CastLocalPlaybackResumeDecision.ResumeCurrent -> {
                    viewModel.pendingCastPlaybackReturn = null
                }
                is CastLocalPlaybackResumeDecision.ResumeAt -> {
                    // 保留待处理的意图。
                }
            }
            return state.override { applyScreenActive(action, this) }
        } else {
            val active = state.snapshot as? EpisodeState.Active
            val episodePlayback = active?.playback as? PlaybackState.Playing
            // These are the pre-change values; isScreenActive only turns false in the override at
            // the end of this branch.
            val flushScreenActive = active != null && active.isScreenActive
            val activePlayer = viewModel._activePlayerSession.value.player
            val flushIsPlaying =
                active != null &&
                    active.isScreenActive &&
                    episodePlayback != null &&
                    viewModel.isPlayerBoundToPlayback(activePlayer, episodePlayback) &&
                    activePlayer.playbackState.value.isPlaying
            viewModel.flushWatchSession(flushScreenActive, flushIsPlaying)
            viewModel.playbackDiagnosticCoordinator.finishSession()
            viewModel.pauseAdJob?.cancel()
            // 离页时中断激励广告累计。
            viewModel.adFreeIncentiveJob?.cancelAndJoin()
            viewModel.adFreeIncentiveJob = null
            // The player is re-read from the session at this point and paused on
            // Dispatchers.Main.immediate.
            withContext(Dispatchers.Main.immediate) { viewModel._activePlayerSession.value.player.pause() }
            return state.override { applyScreenActive(action, this) }
        }
    }

    companion object {
        /**
         * Idle only copies the flag, while Active goes through withScreenActive.
         */
        fun applyScreenActive(
            action: EpisodeAction.ChangeScreenActive,
            state: EpisodeState,
        ): EpisodeState =
            when (state) {
                is EpisodeState.Active -> withScreenActive(state, action.active)
                is EpisodeState.Idle -> state.copy(isScreenActive = action.active)
            }
    }
}
