/*
 * Reacts to local network availability changes. Losing the network clears the device list, stops
 * searching and raises the unavailable flag. The warning is logged only when that flag was not
 * already set. On recovery, a connected session that is not changing device just clears the flag.
 * Otherwise search metrics are reset and a new search session starts.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.cast.CastSessionState

internal class CastStateMachineSpecLocalNetworkReducer(private val spec: CastStateMachineSpec) {
    suspend operator fun invoke(
    state: ChangeableState<CastState>,
    available: Boolean
): ChangedState<CastState> = when {
    !available -> {
        if (!state.snapshot.isLocalNetworkUnavailable) {
            spec.log.w { "本机局域网不可用，搜设备页提示网络不可用" }
        }
        state.mutate { copy(devices = emptyList(), isSearching = false, isLocalNetworkUnavailable = true) }
    }

    // Availability reports while the flag is already clear change nothing, so repeated true
    // signals are ignored.
    !state.snapshot.isLocalNetworkUnavailable -> state.noChange()
    // An active connection needs no fresh search unless the user is switching devices.
    state.snapshot.sessionState is CastSessionState.Connected && !state.snapshot.isChangingDevice -> {
        state.mutate { copy(isLocalNetworkUnavailable = false) }
    }

    else -> {
        spec.log.i { "本机局域网恢复，自动重新搜索设备" }
        spec.resetSearchMetrics()
        state.mutate {
            copy(
                devices = emptyList(),
                isSearching = true,
                searchSessionId = searchSessionId + 1,
                isLocalNetworkUnavailable = false
            )
        }
    }
}

    companion object {
    internal fun clearNetworkUnavailable(state: CastState): CastState =
        state.copy(isLocalNetworkUnavailable = false)

    internal fun showEmptyDeviceList(state: CastState): CastState =
        state.copy(devices = emptyList(), isSearching = false, isLocalNetworkUnavailable = true)

    /**
     * Matches the recovery branch: searchSessionId 3 becomes 4 with an empty list.
     */
    internal fun beginSearchSession(state: CastState): CastState =
        state.copy(
            devices = emptyList(),
            isSearching = true,
            searchSessionId = state.searchSessionId + 1,
            isLocalNetworkUnavailable = false
        )
}
}
