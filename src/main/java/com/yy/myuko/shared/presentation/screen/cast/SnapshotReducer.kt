/*
 * Each new CastSessionSnapshot triggers two checks on the spec, first the remaining-time reminder
 * and then the speed-fallback announcement. The snapshot is never written into state here.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot

internal class SnapshotReducer(
    private val spec: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastSessionSnapshot,
    ): ChangedState<CastState> {
        spec.remindRemainingTimeIfNeeded()
        spec.announceSpeedFallbackIfNeeded()
        return state.noChange()
    }
}
