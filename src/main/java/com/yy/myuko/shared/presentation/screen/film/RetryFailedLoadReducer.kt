/*
 * Reacts to a Unit trigger by handing the state to the view model's failed-load recovery, and only
 * when the list load is marked failed.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** Applies the shared failed-load recovery policy when the list load has failed. */
class RetryFailedLoadReducer(private val model: AllFilmViewModel) :
    Reducer<AllFilmState, Unit>() {
    override suspend fun ChangeableState<AllFilmState>.reduce(action: Unit): ChangedState<AllFilmState> =
        if (!snapshot.isListLoadFailed) noChange()
        else mutate { model.retryFailedLoad(this) }
}
