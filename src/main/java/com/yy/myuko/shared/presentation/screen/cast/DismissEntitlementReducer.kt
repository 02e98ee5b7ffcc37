/*
 * Hands dismissal of the entitlement notice to the session and returns the state unchanged, so any
 * visible change must come from the session itself.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class DismissEntitlementReducer(
    private val spec: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastAction.DismissEntitlement,
    ): ChangedState<CastState> {
        spec.session.dismissEntitlementNotice()
        return state.noChange()
    }
}
