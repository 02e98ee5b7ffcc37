/*
 * Handles a refresh request by only raising the isLoading flag; this update fetches nothing
 * itself.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.device.DeviceManageAction.Refresh

internal class RefreshSpec {
    suspend operator fun invoke(
        snapshot: ChangeableState<DeviceManageState>,
        action: Refresh,
    ): ChangedState<DeviceManageState> = snapshot.mutate { setRefreshing(this) }

    /**
     * Devices and any loadErrorMessage stay as they are until a load result replaces or clears
     * them.
     */
    private fun setRefreshing(state: DeviceManageState) = state.copy(isLoading = true)
}
