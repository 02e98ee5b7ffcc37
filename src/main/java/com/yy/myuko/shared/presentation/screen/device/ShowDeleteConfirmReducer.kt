/*
 * Answers a delete request by asking the view model to pose a confirmation-dialog effect for the
 * chosen device; storing that device as pending is left to the ConfirmDelete reducer.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * [ShowDeleteConfirmReducer] — Reducer for [DeviceManageAction.DeleteDevice].
 * Poses the ShowDeleteConfirmDialog effect without changing the state.
 */
class ShowDeleteConfirmReducer(
    private val viewModel: DeviceManageViewModel
) {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
        action: DeviceManageAction.DeleteDevice
    ): ChangedState<DeviceManageState> {
        viewModel.poseEffect(
            DeviceManageEffect.ShowDeleteConfirmDialog(device = action.device)
        )
        // noChange keeps the current state, so the posed effect is this action's only outcome.
        return snapshot.noChange()
    }
}
