/*
 * Fetches the device list through the view model's use case and folds the result into state. On
 * success it replaces the devices and limits and clears processing and error. On failure it stores
 * error text and may also post a message effect.
 */
package com.yy.myuko.shared.presentation.screen.device

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.device.error.DeviceError
import com.yy.myuko.shared.domain.device.model.DeviceManageInfo

internal class LoadDevicesSpec(private val model: DeviceManageViewModel) {
    suspend operator fun invoke(snapshot: ChangeableState<DeviceManageState>): ChangedState<DeviceManageState> =
        when (val result = model.getDeviceListUseCase()) {
            is Either.Right -> snapshot.mutate { applyLoadedInfo(result.value, this) }
            is Either.Left -> {
                // A message effect is posted only when devices are already shown; with an empty
                // list, the load error text in state is the only feedback.
                if (snapshot.snapshot.devices.isNotEmpty()) {
                    model.poseEffect(DeviceManageEffect.ShowMessage(result.value.message))
                }
                snapshot.mutate { applyLoadError(result.value, this) }
            }
        }

    private fun applyLoadedInfo(
        info: DeviceManageInfo,
        state: DeviceManageState,
    ) = state.copy(
        isLoading = false,
        devices = info.devices,
        maxDevices = info.maxDevices,
        maxConcurrent = info.maxConcurrent,
        onlineCount = info.onlineCount,
        isProcessing = false,
        loadErrorMessage = null,
    )

    /**
     * Devices and limits are left untouched, so a failed reload keeps the old list visible next to
     * the error text.
     */
    private fun applyLoadError(
        e: DeviceError,
        state: DeviceManageState,
    ) = state.copy(
        isLoading = false,
        loadErrorMessage = e.toLoadErrorText(),
    )
}
