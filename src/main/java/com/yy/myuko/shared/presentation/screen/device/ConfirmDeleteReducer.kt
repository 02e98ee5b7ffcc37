package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * [ConfirmDeleteReducer] — Reducer for [DeviceManageAction.ConfirmDelete].
 * Pure reducer: set isDialogVisible=true and pendingDeleteDevice=device.
 * Delegates state mutation to [reduceConfirmDelete].
 */
class ConfirmDeleteReducer {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
        action: DeviceManageAction.ConfirmDelete
    ): ChangedState<DeviceManageState> {
        // mutate runs the lambda with the current state as receiver, so reduceConfirmDelete always
        // works on the latest snapshot.
        return snapshot.mutate { reduceConfirmDelete(action, this) }
    }

    /**
     * Pure reducer: apply the [DeviceManageAction.ConfirmDelete] mutation to a snapshot state.
     * Sets isDialogVisible = true and pendingDeleteDevice = action.device.
     */
    fun reduceConfirmDelete(
        action: DeviceManageAction.ConfirmDelete,
        snapshot: DeviceManageState
    ): DeviceManageState {
        // Devices and pendingRename are kept as they are. DeleteDeviceReducer reads
        // pendingDeleteDevice, and it returns noChange when this field is null.
        return snapshot.copy(
            isDialogVisible = true,
            pendingDeleteDevice = action.device
        )
    }
}
