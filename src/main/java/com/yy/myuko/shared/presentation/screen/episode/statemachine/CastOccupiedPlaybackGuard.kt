/*
 * Installs two handlers on the Active episode state that route playback actions while a cast
 * session may occupy playback. Return-to-cast only calls back when the occupancy lookup gives a
 * non-null result, and item clicks either reload the state to the clicked episode or forward a
 * SelectEpisode action. Both use CancelPrevious, so a newer action of the same type cancels a
 * handler still running.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.presentation.screen.episode.CastOccupancy
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState

/**
 * 投屏占用期间的播放侧守卫。
 *
 * - [EpisodeAction.ReturnToCastRemote]：有投屏占用才回投屏集，无占用则 noChange。
 * - [EpisodeAction.EpisodeItemClicked]：播放侧未知的集先触发重载回调，再把状态重载到所点集；
 *   其余情况派发 [EpisodeAction.SelectEpisode]，状态 noChange。
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installCastOccupiedPlaybackGuard(
    castOccupancy: (EpisodeState.Active) -> CastOccupancy?,
    onReturnToCast: (EpisodeState.Active) -> Unit,
    dispatchAction: (EpisodeAction) -> Unit,
    onReloadToSelectEpisode: (EpisodeState.Active) -> Unit,
) {
    on<EpisodeAction.ReturnToCastRemote>(ExecutionPolicy.CancelPrevious) { _, state ->
        if (castOccupancy(state.snapshot) != null) {
            onReturnToCast(state.snapshot)
        }
        // State is left as it is in both branches, so the callback is the only effect.
        state.noChange()
    }

    on<EpisodeAction.EpisodeItemClicked>(ExecutionPolicy.CancelPrevious) { action, state ->
        if (isEpisodeUnknownToPlayback(state.snapshot, action.episodeName, action.episodeNum)) {
            // The callback sees the snapshot from before the reload mutation.
            onReloadToSelectEpisode(state.snapshot)
            return@on state.mutate { reloadToSelectEpisode(action.episodeName, action.episodeNum) }
        }
        // Known episodes go through a separate SelectEpisode action, so this handler never changes
        // state itself.
        dispatchAction(
            EpisodeAction.SelectEpisode(
                episodeName = action.episodeName,
                episodeNum = action.episodeNum,
            ),
        )
        state.noChange()
    }
}

/** [EpisodeState.Active.isEpisodeUnknownToPlayback] of [active]. */
private fun isEpisodeUnknownToPlayback(active: EpisodeState.Active, episodeName: String, episodeNum: Int): Boolean =
    active.isEpisodeUnknownToPlayback(episodeName, episodeNum)
