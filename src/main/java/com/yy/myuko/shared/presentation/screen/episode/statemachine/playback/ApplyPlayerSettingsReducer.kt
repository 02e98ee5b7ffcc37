package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.State
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * `Playing.ApplyPlayerSettings` 的副作用转发 reducer。
 *
 * 它把当前 playing snapshot 中的速度和画面比例交给 player 设置回调，
 * 不修改状态机内部状态。
 */
class ApplyPlayerSettingsReducer(
    private val machine: PlaybackStateMachine,
) {
    /** 从 snapshot 读取播放速度和宽高比并调用副作用。 */
    suspend operator fun invoke(state: State<PlaybackState.Playing>) {
        // This is only a side effect and returns nothing, so the state is left as it is.
        machine.onApplyPlayerSettings(
            state.snapshot.playbackSpeed,
            state.snapshot.aspectRatioMode,
        )
    }
}
