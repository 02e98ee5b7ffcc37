/*
 * Checks the primary-device code before verification starts. It needs a candidate and a code of
 * exactly six characters, then raises the processing and verifying flags.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.device.DeviceManageAction.SubmitPrimaryVerifyCode

internal class SubmitPrimaryVerifyCodeSpec(private val model: DeviceManageViewModel) {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
        action: SubmitPrimaryVerifyCode,
    ): ChangedState<DeviceManageState> {
        val candidate = snapshot.snapshot.primaryCandidate
        val code = snapshot.snapshot.primaryVerifyCode
        return when {
            candidate == null -> snapshot.noChange()
            // A shorter code, such as four digits, posts a fixed message effect and leaves state
            // unchanged; longer codes are already cut to six when typed.
            code.length != 6 -> {
                model.poseEffect(DeviceManageEffect.ShowMessage("请输入6位验证码"))
                snapshot.noChange()
            }
            else -> snapshot.mutate { showPrimaryVerifyLoading(this) }
        }
    }

    private fun showPrimaryVerifyLoading(state: DeviceManageState) = state.copy(
        isProcessing = true,
        isVerifyingPrimary = true,
    )
}
