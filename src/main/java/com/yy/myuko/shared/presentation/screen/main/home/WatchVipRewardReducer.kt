/*
 * Starts the watch-ad VIP reward job once. It launches the job in the background scope and sends
 * its outcomes to AdTaskOutcomeCollector.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import kotlinx.coroutines.launch

internal class WatchVipRewardReducer(
    private val model: HomeViewModel,
) {
    fun negociateVipRedeem(state: HomeState): HomeState =
        state.copy(vipRewardInFlight = true)

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.WatchVipReward,
    ): ChangedState<HomeState> {
        // Nothing starts while redeem is unavailable or a reward is already marked in flight.
        if (!state.snapshot.vipRedeemAvailable || state.snapshot.vipRewardInFlight) return state.noChange()
        // Skip while a previous VIP reward job is still running.
        val active = model.vipRewardJob
        // The finally block dispatches VipRewardFinished while the job is still active, so the
        // flag can clear before the job ends; this job check covers that gap.
        if (active != null && active.isActive) return state.noChange()
        model.vipRewardJob = model.backgroundScope.launch {
            try {
                model.adTaskRewardRunner.run(AdTaskCode.WatchAdGetVip).collect(
                    AdTaskOutcomeCollector(model)
                )
            } finally {
                model.dispatchAction(HomeAction.RefreshVipRedeemQuota)
                model.dispatchAction(HomeAction.VipRewardFinished)
            }
        }
        // The flag is set only after the job is stored, and the job changes state only by
        // dispatching actions.
        return state.mutate { negociateVipRedeem(this) }
    }
}
