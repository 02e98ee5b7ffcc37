package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.device.model.LoginDevice

/**
 * [DeleteDeviceReducer] — Deletes the device pending deletion and reports the result.
 * Does nothing when no device is pending deletion.
 */
class DeleteDeviceReducer(
    private val viewModel: DeviceManageViewModel
) {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>
    ): ChangedState<DeviceManageState> {
        // A null pending device means nothing was confirmed or it was already cleared. No use case
        // call is made and no message is shown.
        val device = snapshot.snapshot.pendingDeleteDevice ?: return snapshot.noChange()

        // Each branch posts its message first and then closes the dialog and clears the pending
        // device. Only success drops the device from the list, matched by id.
        return viewModel.deleteDeviceUseCase(device)
            .fold(
                ifLeft = { error ->
                    viewModel.poseEffect(DeviceManageEffect.ShowMessage(message = error.message))
                    snapshot.mutate { clearPendingDelete() }
                },
                ifRight = {
                    viewModel.poseEffect(DeviceManageEffect.ShowMessage(message = "已移除设备"))
                    snapshot.mutate { removeDevice(device) }
                }
            )
    }

    /** Pure helper: remove [device] from the device list and clear dialog state. */
    private fun DeviceManageState.removeDevice(
        device: LoginDevice
    ): DeviceManageState = copy(
        devices = this.devices.filter { it.id != device.id },
        isDialogVisible = false,
        pendingDeleteDevice = null
    )

    /** Pure helper: clear dialog state after a delete error. */
    private fun DeviceManageState.clearPendingDelete(): DeviceManageState = copy(
        isDialogVisible = false,
        pendingDeleteDevice = null
    )
}
