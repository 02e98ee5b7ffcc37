/*
 * Handles Init. An Init for the video already shown changes nothing, and any other Init rebuilds
 * the state from initialState for the new video and restarts loading.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal fun ReviewStateMachineSpec.initChange(
    state: ChangeableState<ReviewState>,
    action: ReviewAction.Init
): ChangedState<ReviewState> = if (state.snapshot.videoId == action.videoId) {
    state.noChange()
} else {
    state.mutate { initWithVideo(action, this) }
}

private fun ReviewStateMachineSpec.initWithVideo(
    action: ReviewAction.Init,
    state: ReviewState
): ReviewState {
    val snapshot = accountSessionTracker.snapshot()
    // Only loadToken and login status carry over from the old state, and the generation is read
    // fresh from the tracker.
    return restartLoad(
        initialState.copy(
            videoId = action.videoId,
            accountSessionGeneration = snapshot.generation,
            loadToken = state.loadToken,
            isLoggedIn = state.isLoggedIn
        )
    )
}
