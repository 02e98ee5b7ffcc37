package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * [RenameReducer] — Reducer for [DeviceManageAction.Rename].
 * Pure reducer: set isDialogVisible=true and pendingRename=PendingRename(deviceId, newName).
 * Delegates state mutation to [applyRename].
 */
class RenameReducer {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
        action: DeviceManageAction.Rename
    ): ChangedState<DeviceManageState> {
        return snapshot.mutate { applyRename(action, this) }
    }

    /**
     * This is a companion so applyRename can be used as a pure function without a reducer
     * instance.
     */
    companion object {
        /**
         * Apply the [DeviceManageAction.Rename] mutation to a snapshot state.
         * Sets isDialogVisible = true, pendingRename = PendingRename(deviceId, newName).
         */
        fun applyRename(
            action: DeviceManageAction.Rename,
            snapshot: DeviceManageState
        ): DeviceManageState {
            // This only records the requested rename and opens the dialog. The device list is
            // unchanged, and any earlier pendingRename is overwritten.
            return snapshot.copy(
                isDialogVisible = true,
                pendingRename = PendingRename(deviceId = action.deviceId, newName = action.newName)
            )
        }
    }
}
