/*
 * Settles the email gate. A null or blank address from resolveCurrentEmailForGate opens the
 * bind-email dialog; any other value is stored with its masked form. Both branches end
 * isEmailResolving.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 解析 / 应用已绑定邮箱逻辑
 */

internal fun DeviceManageViewModel.setMaskedEmail(
    email: String,
    state: DeviceManageState
): DeviceManageState = state.copy(
    isEmailBound = true,
    email = email,
    maskedEmail = maskEmail(email),
    isEmailResolving = false
)

internal suspend fun DeviceManageViewModel.resolveEmail(
    state: ChangeableState<DeviceManageState>
): ChangedState<DeviceManageState> {
    val email = resolveCurrentEmailForGate()
    return if (email.isNullOrBlank()) {
        // 未绑定邮箱：弹出绑定邮箱
        state.mutate {
            copy(
                isBindEmailVisible = true,
                isEmailResolving = false
            )
        }
    } else {
        // setMaskedEmail only returns a copy, so it is applied to the receiver state inside
        // mutate.
        state.mutate { setMaskedEmail(email, this) }
    }
}
