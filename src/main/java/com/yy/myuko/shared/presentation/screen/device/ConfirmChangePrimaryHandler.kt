/*
 * Reducer for confirming the primary change: it closes the confirm step and starts email
 * resolution, keeping primaryCandidate for the email check that follows.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 确认变更主设备处理
 */
internal fun DeviceManageViewModel.confirmChangePrimary(
    state: ChangeableState<DeviceManageState>,
    action: DeviceManageAction.ConfirmChangePrimary
): ChangedState<DeviceManageState> {
    return state.mutate {
        copy(
            isChangingPrimary = false,
            isEmailResolving = true
        )
    }
}
