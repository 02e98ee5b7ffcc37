package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

// Starts a new device search: clears the found devices and bumps the session id.
fun resetSearchSession(state: CastState): CastState = state.copy(
    devices = emptyList(),
    isSearching = true,
    searchSessionId = state.searchSessionId + 1,
    isChangingDevice = true
)

suspend fun CastStateMachineSpec.resetSearchSession(
    state: ChangeableState<CastState>,
    action: CastAction.ChangeDevice
): ChangedState<CastState> = with(action) {
    resetSearchMetrics()
    // Each call raises searchSessionId by one, e.g. 3 becomes 4, and empties devices even
    // mid-search.
    return state.mutate { resetSearchSession(this) }
}
