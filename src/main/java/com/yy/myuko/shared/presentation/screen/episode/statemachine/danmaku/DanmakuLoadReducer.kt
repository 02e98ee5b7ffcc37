/*
 * Starts loading danmaku for an episode. A guard in invoke first drops a duration-carrying load
 * meant for a different episode; otherwise the host is cleared and the pure loadDanmaku picks the
 * next stage from the duration. With no duration the stage is AwaitingMetadata, with a duration
 * DanmakuSegmentPlan wants segmented it is Segmented, and with any other duration it is Loading,
 * while loadedSegments is emptied in every case.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuSegmentPlan

/**
 * 处理 [DanmakuAction.LoadDanmaku] —— 清掉宿主中正在飞的弹幕，记录当前 episode 标签、
 * 清空已加载分段集合，并按时长决定加载阶段。
 */
internal class DanmakuLoadReducer(
    private val machine: DanmakuStateMachine
) {
    suspend fun ChangeableState<DanmakuState>.invoke(
        action: DanmakuAction.LoadDanmaku
    ): ChangedState<DanmakuState> {
        // A null current tag or a null duration lets the action through, so the first load of a
        // session and metadata-less loads always apply.
        if (action.durationMillis != null &&
            snapshot.currentEpisodeTag != null &&
            action.episodeTag != snapshot.currentEpisodeTag
        ) {
            // 仅在已经有当前 episode 且标签不同时，才拒绝带 duration 的更新。
            return noChange()
        }
        // The host is cleared even when the Loading branch below keeps danmakuList, so host and
        // state can differ after that branch.
        machine.onEffect(DanmakuEffect.ClearDanmakuHost)
        return mutate { loadDanmaku(action, this) }
    }

    companion object {
        fun loadDanmaku(action: DanmakuAction.LoadDanmaku, state: DanmakuState): DanmakuState {
            // With no duration known yet, the list is emptied and the stage waits for metadata.
            if (action.durationMillis == null) {
                return state.copy(
                    currentEpisodeTag = action.episodeTag,
                    danmakuList = emptyList(),
                    loadingState = DanmakuLoadingState.AwaitingMetadata,
                    loadedSegments = emptySet()
                )
            }
            if (DanmakuSegmentPlan.shouldSegment(action.durationMillis)) {
                return state.copy(
                    currentEpisodeTag = action.episodeTag,
                    danmakuList = emptyList(),
                    loadingState = DanmakuLoadingState.Segmented,
                    loadedSegments = emptySet()
                )
            }
            // Unlike the other branches, danmakuList is kept here. Only the tag, stage and loaded
            // segments change.
            return state.copy(
                currentEpisodeTag = action.episodeTag,
                loadingState = DanmakuLoadingState.Loading,
                loadedSegments = emptySet()
            )
        }
    }
}
