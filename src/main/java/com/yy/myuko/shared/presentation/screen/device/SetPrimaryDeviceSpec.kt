/*
 * Switches the primary device using the candidate and code already held in state, through the view
 * model's use case. Success marks only the candidate as primary and closes the dialog. Failure
 * posts the error message and ends the processing flags but keeps the dialog, candidate and code.
 */
package com.yy.myuko.shared.presentation.screen.device

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.device.model.LoginDevice

internal class SetPrimaryDeviceSpec(private val model: DeviceManageViewModel) {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
    ): ChangedState<DeviceManageState> {
        // With no candidate there is nothing to switch, so the state is returned unchanged and the
        // use case is not called.
        val candidate = snapshot.snapshot.primaryCandidate ?: return snapshot.noChange()
        val code = snapshot.snapshot.primaryVerifyCode
        return when (val result = model.setPrimaryDeviceUseCase(candidate.deviceId, code)) {
            is Either.Right -> snapshot.mutate { selectPrimaryDevice(candidate, this) }
            is Either.Left -> {
                model.poseEffect(DeviceManageEffect.ShowMessage(result.value.message))
                snapshot.mutate { resetPrimaryVerify(this) }
            }
        }
    }

    private fun resetPrimaryVerify(state: DeviceManageState) = state.copy(
        isProcessing = false,
        isVerifyingPrimary = false,
    )

    /**
     * Sets every device's isPrimary by id: with devices A, B, C and candidate B, only B becomes
     * true and a former primary A is cleared.
     */
    private fun selectPrimaryDevice(
        candidate: LoginDevice,
        state: DeviceManageState,
    ) = state.copy(
        devices = state.devices.map { device -> device.copy(isPrimary = device.deviceId == candidate.deviceId) },
        isProcessing = false,
        primaryCandidate = null,
        showPrimaryVerifyDialog = false,
        primaryVerifyCode = "",
        isVerifyingPrimary = false,
    )
}
