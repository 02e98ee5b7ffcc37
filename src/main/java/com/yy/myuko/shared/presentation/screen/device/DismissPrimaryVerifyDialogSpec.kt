/*
 * Closes the primary-device verification dialog by returning a state copy that hides it, drops the
 * chosen candidate and clears the typed code, so the next dialog opens with no leftover input.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.device.DeviceManageAction.DismissPrimaryVerifyDialog

internal class DismissPrimaryVerifyDialogSpec {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
        action: DismissPrimaryVerifyDialog,
    ): ChangedState<DeviceManageState> = snapshot.mutate { dismissPrimaryVerifyDialog(this) }

    private fun dismissPrimaryVerifyDialog(state: DeviceManageState) = state.copy(
        showPrimaryVerifyDialog = false,
        primaryCandidate = null,
        primaryVerifyCode = "",
    )
}
