/*
 * Handles volume-down by logging the cached volume, then running the shared command helper. The
 * helper gets a -5 session adjustment and a feedback that volumeFeedback builds with the down
 * icon.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 中文（职责）：降低音量命令，以音量反馈提示结果。
 */
internal suspend fun CastStateMachineSpec.volumeDownChange(
    state: ChangeableState<CastState>,
): ChangedState<CastState> {
    castDebugLogger.d {
        "UI 音量动作: direction=down, delta=-5, cachedVolume=${state.snapshot.playback?.volume}"
    }
    return command(
        state,
        { volumeDownFeedback() },
        { volumeDownBlock() },
    )
}

/**
 * 中文（职责）：降低音量反馈。
 */
internal fun CastStateMachineSpec.volumeDownFeedback(): CastFeedback? =
    volumeFeedback(CastFeedbackIcon.VolumeDown)
