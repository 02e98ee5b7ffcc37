/*
 * Clears the two transient flags of a Playing state when a non-forced progress report arrives.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * `Playing.ReportProgress` 的纯逻辑 reducer。
 *
 * 非强制的进度汇报到达时，若 state 仍处于 `keepPausedOnEnter` 或
 * `finishedWithoutNextEpisode`，清除这两个标记；其余情况不改变状态。
 */
class ReportProgressReducer {
    /** 非强制进度且存在保持暂停或已结束标记时清除标记。 */
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        action: PlaybackAction.ReportProgress,
    ): ChangedState<PlaybackState> {
        // Forced reports never clear the flags. A state with both flags already false returns
        // noChange instead of an identical copy.
        if (action.force || !state.snapshot.keepPausedOnEnter && !state.snapshot.finishedWithoutNextEpisode) {
            return state.noChange()
        }
        return state.mutate { clearTransientFlags() }
    }

    companion object {
        /** 清除进入剧集时的保持暂停标记和无下一集结束标记。 */
        fun PlaybackState.Playing.clearTransientFlags(): PlaybackState.Playing =
            copy(
                keepPausedOnEnter = false,
                finishedWithoutNextEpisode = false,
            )
    }
}
