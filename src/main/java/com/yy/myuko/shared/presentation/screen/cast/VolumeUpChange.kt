/*
 * Handles volume-up by logging the cached volume, then running the shared command helper. The
 * helper gets a +5 session adjustment and a feedback that volumeFeedback builds with the up icon.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 中文（职责）：提高音量命令，以音量反馈提示结果。
 */
internal suspend fun CastStateMachineSpec.volumeUpChange(
    state: ChangeableState<CastState>,
): ChangedState<CastState> {
    castDebugLogger.d {
        "UI 音量动作: direction=up, delta=5, cachedVolume=${state.snapshot.playback?.volume}"
    }
    return command(
        state,
        { volumeUpFeedback() },
        { volumeUpBlock() },
    )
}

/**
 * 中文（职责）：提高音量反馈。
 */
internal fun CastStateMachineSpec.volumeUpFeedback(): CastFeedback? =
    volumeFeedback(CastFeedbackIcon.VolumeUp)
