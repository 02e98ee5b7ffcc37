/*
 * Reducer for a successful email binding: it closes the bind-email dialog and marks email
 * resolution as started, leaving other state untouched.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 绑定邮箱成功处理
 */
internal fun DeviceManageViewModel.bindEmailSuccess(
    state: ChangeableState<DeviceManageState>,
    action: DeviceManageAction.BindEmailSuccess
): ChangedState<DeviceManageState> = state.mutate {
    copy(
        isBindEmailVisible = false,
        isEmailResolving = true
    )
}
