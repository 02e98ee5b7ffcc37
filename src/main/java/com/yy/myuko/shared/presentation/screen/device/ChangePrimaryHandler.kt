/*
 * Decides where a request to make a device primary leads: it is ignored while an operation runs,
 * shows a message if the device is already primary, opens a confirm step if another device is
 * primary, and otherwise goes straight to email checking.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 变更主设备（申请目标）处理逻辑（不含确认流程）
 */
internal fun DeviceManageViewModel.requestSetPrimary(
    state: ChangeableState<DeviceManageState>,
    action: DeviceManageAction.RequestSetPrimary
): ChangedState<DeviceManageState> {
    // Requests that arrive while isOperating is true are dropped without any feedback.
    if (state.snapshot.isOperating) return state.noChange()

    val target = action.device
    // 已是主设备：提示后无变化返回
    if (target.isPrimary) {
        poseEffect(DeviceManageEffect.ShowMessage("当前设备已是主设备"))
        return state.noChange()
    }

    // The target itself is excluded, so only a different primary device triggers confirmation.
    val hasOtherPrimary = state.snapshot.devices.any { it.isPrimary && it.deviceId != target.deviceId }
    if (hasOtherPrimary) {
        // 已有其他主设备：保存候选并进入确认
        return state.mutate {
            copy(
                primaryCandidate = target,
                isChangingPrimary = true,
                statusText = ""
            )
        }
    }

    // 无需确认，直接进入邮箱校验
    return state.mutate {
        copy(
            primaryCandidate = target,
            statusText = "",
            isEmailResolving = true
        )
    }
}
