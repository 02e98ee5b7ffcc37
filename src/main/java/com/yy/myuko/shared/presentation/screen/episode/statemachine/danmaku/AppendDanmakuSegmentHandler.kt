/*
 * Applies a loaded danmaku segment to state. Segments tagged with a different episode or account
 * session are ignored. Accepted ones drop blocked authors, merge with the existing list by id, and
 * are trimmed to segments near the one just loaded.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuSegmentPlan
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

internal class AppendDanmakuSegmentHandler(
    private val machine: DanmakuStateMachine,
) {
    /**
     * Both the episode tag and the session must match. A segment that arrives after the user
     * switched episode or account changes nothing.
     */
    suspend operator fun invoke(state: ChangeableState<DanmakuState>, segment: DanmakuAction.AppendDanmakuSegment): ChangedState<DanmakuState> = if (segment.episodeTag != state.snapshot.currentEpisodeTag || segment.accountSession != state.snapshot.accountSession) {
        state.noChange()
    } else {
        state.mutate { appendSegmentState(segment, machine, this) }
    }

    companion object {
        fun appendSegmentState(
            segment: DanmakuAction.AppendDanmakuSegment,
            machine: DanmakuStateMachine,
            state: DanmakuState,
        ): DanmakuState {
            // The machine's blockedAuthorIds() is consulted for each incoming item. Matching items
            // never enter state.
            val visibleSegmentDanmaku =
                segment.danmaku.filterNot { danmaku ->
                    danmaku.authorId in machine.blockedAuthorIds()
                }
            val mergedDanmaku =
                DanmakuSegmentPlan.mergeDedupById(
                    existing = state.danmakuList,
                    incoming = visibleSegmentDanmaku,
                    idOf = DanmakuUiModel::id,
                )
            // The new index is added to the loaded set before retention. The kept items and kept
            // indices are then written back together, so the list and loadedSegments stay in step.
            val retainedDanmaku =
                DanmakuSegmentPlan.retainNearSegments(
                    items = mergedDanmaku,
                    loaded = state.loadedSegments + segment.segmentIndex,
                    currentSegIdx = segment.segmentIndex,
                    timeOf = DanmakuUiModel::timeMs,
                )
            return state.copy(
                danmakuList = retainedDanmaku.items,
                loadedSegments = retainedDanmaku.loaded,
            )
        }
    }
}
