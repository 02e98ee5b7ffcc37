/*
 * Closes the AwaitingIncentive step begun by AdGateIncentiveFlow. It compares the identity stamped
 * into the finished action against the current state, then either changes the gate phase or leaves
 * the state untouched.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 免广告激励 Overlay 结束 Reducer。
 *
 * 仅当结束动作仍属于当前视频与当前加载批次时,把广告闸放回 Ready;否则不改变状态。
 */
internal class AdFreeIncentiveOverlayFinishedReducer {
    suspend operator fun invoke(
        current: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.AdFreeIncentiveOverlayFinished,
    ): ChangedState<EpisodeState> {
        // Both fields must match. For example, an overlay launched at loadEpoch 3 that finishes
        // after a reload to epoch 4 of the same video leaves the phase unchanged.
        if (current.snapshot.videoId == action.videoId && current.snapshot.loadEpoch == action.loadEpoch) {
            return current.mutate { markAdGateReady(this) }
        }
        return current.noChange()
    }

    private companion object {
        fun markAdGateReady(state: EpisodeState.Active) = state.copy(adGate = AdGatePhase.Ready)
    }
}
