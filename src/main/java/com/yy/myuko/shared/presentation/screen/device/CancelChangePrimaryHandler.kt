/*
 * Reducer that clears the pending primary-device candidate and leaves the confirm step, so a later
 * request starts without a stale target.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 取消变更主设备或关闭弹窗处理
 */
internal fun DeviceManageViewModel.cancelChangePrimary(
    state: ChangeableState<DeviceManageState>,
    action: DeviceManageAction.CancelChangePrimary
): ChangedState<DeviceManageState> = state.mutate {
    copy(
        primaryCandidate = null,
        isChangingPrimary = false
    )
}
