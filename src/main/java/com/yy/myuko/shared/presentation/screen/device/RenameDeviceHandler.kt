/*
 * Sends the rename held in pendingRename through renameDeviceUseCase. Either outcome clears
 * pendingRename and isOperating; on success only the matching device's name is replaced in the
 * list.
 */
package com.yy.myuko.shared.presentation.screen.device

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 重命名设备逻辑
 */
internal suspend fun DeviceManageViewModel.renameDevice(
    state: ChangeableState<DeviceManageState>
): ChangedState<DeviceManageState> {
    // Without a pending rename nothing is sent and the state is returned unchanged, so isOperating
    // is not reset here.
    val pending = state.snapshot.pendingRename ?: return state.noChange()
    val deviceId = pending.deviceId
    val newName = pending.newName
    return when (val result = renameDeviceUseCase(deviceId, newName)) {
        is Either.Right -> state.mutate {
            copy(
                // 仅替换被重命名设备的名称
                devices = devices.map { device ->
                    if (device.deviceId == pending.deviceId) device.copy(deviceName = pending.newName) else device
                },
                isOperating = false,
                pendingRename = null
            )
        }
        is Either.Left -> {
            // The error message from the use case is shown, and the device list keeps its old
            // names.
            poseEffect(DeviceManageEffect.ShowMessage(result.value.message))
            state.mutate { copy(pendingRename = null, isOperating = false) }
        }
    }
}
