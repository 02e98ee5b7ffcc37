/*
 * Leaves device-changing mode on Back by clearing the device list and both the searching and
 * changing flags.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

fun stopChangingDevice(state: CastState): CastState = state.copy(
    devices = emptyList(),
    isSearching = false,
    isChangingDevice = false
)

suspend fun CastStateMachineSpec.stopChangingDevice(
    state: ChangeableState<CastState>,
    action: CastAction.Back
): ChangedState<CastState> = with(state.snapshot) {
    // Outside a device change, Back returns noChange, so this handler alters state only
    // mid-change.
    when (state.snapshot.isChangingDevice) {
        false -> state.noChange()
        true -> state.mutate { stopChangingDevice(this) }
    }
}
