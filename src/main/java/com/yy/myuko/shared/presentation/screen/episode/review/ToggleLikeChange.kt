/*
 * Handles the like toggle by delegating straight to toggleLike with the current changeable state.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal suspend fun ReviewStateMachineSpec.toggleLikeChange(
    state: ChangeableState<ReviewState>
): ChangedState<ReviewState> = toggleLike(state)
