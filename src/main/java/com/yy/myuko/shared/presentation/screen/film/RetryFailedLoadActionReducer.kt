/*
 * Handles the user's retry action by delegating to the view model's failed-load recovery, the same
 * path RetryFailedLoadReducer and RefreshReducer use, and only when the list load is marked
 * failed.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** Applies the shared failed-load recovery policy when the user taps retry. */
class RetryFailedLoadActionReducer(
    private val model: AllFilmViewModel,
) : Reducer<AllFilmState, AllFilmAction.RetryFailedLoad>() {
    override suspend fun ChangeableState<AllFilmState>.reduce(
        action: AllFilmAction.RetryFailedLoad,
    ): ChangedState<AllFilmState> =
        if (snapshot.isListLoadFailed) {
            mutate { model.retryFailedLoad(this) }
        } else {
            noChange()
        }
}
