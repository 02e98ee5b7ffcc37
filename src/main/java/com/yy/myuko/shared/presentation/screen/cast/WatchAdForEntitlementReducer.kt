/*
 * Hands the watch-ad-for-entitlement action to the spec's callback as a side effect and returns
 * noChange, so this reducer never alters CastState.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class WatchAdForEntitlementReducer(
    private val spec: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastAction.WatchAdForEntitlement,
    ): ChangedState<CastState> {
        spec.onWatchAdForEntitlement()
        return state.noChange()
    }
}
