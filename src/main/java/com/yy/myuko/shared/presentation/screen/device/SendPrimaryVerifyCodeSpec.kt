/*
 * Handles a request to send the primary-device verification code by marking the code-sending UI
 * state as Sending; this update makes no send call itself.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState
import com.yy.myuko.shared.presentation.screen.device.DeviceManageAction.SendPrimaryVerifyCode

internal class SendPrimaryVerifyCodeSpec {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
        action: SendPrimaryVerifyCode,
    ): ChangedState<DeviceManageState> = snapshot.mutate { markCodeSending(this) }

    private fun markCodeSending(state: DeviceManageState) = state.copy(primaryVerifyCodeUiState = SendCodeUiState.Sending)
}
