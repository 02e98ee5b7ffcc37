/*
 * Reducer that marks the notice presentation as completed. It mutates on every
 * NoticePresentationCompleted action, even when the flag is already true.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class NoticePresentationCompletedReducer {
    fun negociatePresentationCompleted(state: HomeState): HomeState =
        state.copy(isNoticePresentationCompleted = true)

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.NoticePresentationCompleted,
    ): ChangedState<HomeState> = state.mutate { negociatePresentationCompleted(this) }
}
