package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** Reports the seek as not performed and leaves the state unchanged. */
internal suspend fun seekToChange(
    state: ChangeableState<PlaybackState>,
    action: PlaybackAction.SeekTo,
): ChangedState<out PlaybackState> {
    // onFinished is optional; when set it always hears false, since no seek is performed here.
    action.onFinished?.invoke(false)
    return state.noChange()
}
