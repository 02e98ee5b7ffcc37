/*
 * Reacts to notification permission being granted by asking the session to refresh its system
 * controls, and leaves the cast state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class NotificationPermissionGrantedReducer(
    private val spec: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastAction.NotificationPermissionGranted,
    ): ChangedState<CastState> {
        spec.session.requestSystemControlRefresh()
        return state.noChange()
    }
}
