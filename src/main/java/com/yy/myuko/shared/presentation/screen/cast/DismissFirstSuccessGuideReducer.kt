/*
 * Hands dismissal of the first-success guide to the session and returns the state unchanged, so
 * any visible change must come from the session.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class DismissFirstSuccessGuideReducer(
    private val spec: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastAction.DismissFirstSuccessGuide,
    ): ChangedState<CastState> {
        spec.session.dismissFirstSuccessGuide()
        return state.noChange()
    }
}
