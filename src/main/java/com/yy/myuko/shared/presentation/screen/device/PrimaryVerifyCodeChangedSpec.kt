/*
 * Stores the code typed into the primary-device verification dialog, cleaned before it reaches
 * state.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.device.DeviceManageAction.PrimaryVerifyCodeChanged

internal class PrimaryVerifyCodeChangedSpec {
    /**
     * The filter runs on every change, so input "12a3-4567" becomes "123456": the letter and dash
     * are dropped, then the seventh digit is cut.
     */
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
        event: PrimaryVerifyCodeChanged,
    ): ChangedState<DeviceManageState> = snapshot.mutate { applyPrimaryVerifyCode(event, this) }

    // Keeps only digits, at most 6 of them.
    private fun applyPrimaryVerifyCode(
        event: PrimaryVerifyCodeChanged,
        state: DeviceManageState,
    ) = state.copy(primaryVerifyCode = event.code.filter { it.isDigit() }.take(6))
}
