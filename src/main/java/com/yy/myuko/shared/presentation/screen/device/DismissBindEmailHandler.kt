/*
 * Reducer for dismissing the bind-email dialog: it hides the dialog and drops primaryCandidate, so
 * the abandoned primary change does not stay in state.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 关闭绑定邮箱弹窗处理
 */
internal fun DeviceManageViewModel.dismissBindEmail(
    state: ChangeableState<DeviceManageState>,
    action: DeviceManageAction.DismissBindEmail
): ChangedState<DeviceManageState> = state.mutate {
    copy(
        primaryCandidate = null,
        isBindEmailVisible = false
    )
}
