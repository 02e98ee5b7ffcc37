/*
 * Restarts device search on a search action. Metrics on the spec are reset first. Then the list is
 * cleared, searching turns on and the search session id increments, for example from 2 to 3.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class CastStateMachineSpecSearchReducer(private val spec: CastStateMachineSpec) {
    suspend operator fun invoke(
    state: ChangeableState<CastState>,
    device: CastAction.SearchDevice
): ChangedState<CastState> {
    spec.resetSearchMetrics()
    return state.mutate { restartSearch(this) }
}

    companion object {
    internal fun restartSearch(state: CastState): CastState =
        state.copy(devices = emptyList(), isSearching = true, searchSessionId = state.searchSessionId + 1)
}
}
