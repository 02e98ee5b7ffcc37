/*
 * Opening membership does two side effects in order: the session's entitlement notice is
 * dismissed, then the spec's open-membership callback runs. CastState is left unchanged.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class OpenMembershipReducer(
    private val spec: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastAction.OpenMembership,
    ): ChangedState<CastState> {
        spec.session.dismissEntitlementNotice()
        spec.onOpenMembership()
        return state.noChange()
    }
}
