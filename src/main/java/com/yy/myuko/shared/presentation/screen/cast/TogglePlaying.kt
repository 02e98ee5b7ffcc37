/*
 * Flips the current playing flag on the session and picks matching feedback text and icon.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

suspend fun CastStateMachineSpec.togglePlaying(
    state: ChangeableState<CastState>,
    action: CastAction.TogglePlaying
): ChangedState<CastState> = with(state.snapshot) {
    // With no playback there is nothing to toggle, so the state is left as is.
    val playback = playback ?: return state.noChange()
    val nextPlaying = !playback.isPlaying

    // Because nextPlaying is computed once, the feedback always matches the command sent: true
    // gives Resumed and false gives Paused.
    state.command(
        feedback = {
            CastFeedback(
                text = if (nextPlaying) "已继续播放" else "已暂停播放",
                icon = if (nextPlaying) CastFeedbackIcon.Resumed else CastFeedbackIcon.Paused
            )
        },
        command = {
            session.setPlaying(nextPlaying)
        }
    )
}
