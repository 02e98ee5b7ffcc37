/*
 * After a membership exchange, refreshes the session's entitlement, retries the entitlement
 * request that was pending, and folds the result into either a user notification or the spec's
 * entitlement-updated callback.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.cast.error.CastError

internal class MembershipExchangedReducer(
    private val spec: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastAction.MembershipExchanged,
    ): ChangedState<CastState> {
        // The refresh runs first so that the retry below sees the new entitlement.
        spec.session.refreshEntitlement()
        spec.session.retryPendingEntitlementRequest().fold(
                ifLeft = { error ->
                    if (error is CastError.EntitlementRequired) {
                        spec.notify("该会员今日没有可用投屏时长")
                    } else {
                        spec.notify(error.toUserMessage())
                    }
                },
                ifRight = { spec.onEntitlementUpdated() },
            )
        return state.noChange()
    }
}
