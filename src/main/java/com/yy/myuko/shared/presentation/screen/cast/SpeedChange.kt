/*
 * Handles a playback speed choice by running session.setPlaybackSpeed through state.command, with
 * feedback text built from the selected speed.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

suspend fun CastStateMachineSpec.changePlaybackSpeed(
    state: ChangeableState<CastState>,
    action: CastAction.SelectPlaybackSpeed
): ChangedState<CastState> = action.run {
    state.command(
        feedback = { speedChangeFeedback(action) },
        command = { session.setPlaybackSpeed(speed) }
    )
}

/**
 * The feedback text ends with speed.value followed by "x".
 */
fun speedChangeFeedback(action: CastAction.SelectPlaybackSpeed) = action.run {
    CastFeedback("已切换至 ${speed.value}x")
}
