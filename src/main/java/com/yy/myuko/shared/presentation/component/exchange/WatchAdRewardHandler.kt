/*
 * Runs the watch-an-ad-for-membership flow. After checking that the reward is visible, not
 * exhausted, not already being claimed, and that the user is logged in, it takes a single
 * in-flight slot, marks the state as claiming, and collects ad task outcomes in the background
 * scope. Each outcome maps to some mix of membership refresh, plan-selection restore, quota
 * refresh and a user-facing effect. The finally block releases the slot and clears the claiming
 * flag whether collection completes, throws or is cancelled.
 */
package com.yy.myuko.shared.presentation.component.exchange

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.presentation.ad.AdTaskFailureKind
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import kotlinx.coroutines.launch

internal class WatchAdRewardHandler(
    private val viewModel: ExchangeViewModel,
) {
    fun handle(event: ExchangeAction.WatchAdReward) {
        if (viewModel.state.value.visibleAdReward == null) return
        if (viewModel.state.value.isAdRewardExhausted || viewModel.state.value.isClaimingAdReward) return
        // Guests see the login overlay instead of starting the ad task.
        if (viewModel.authRepository.loginState.value !is LoginState.LoggedIn) {
            viewModel.loginOverlay.show(LoginEvent.Generic("登录后即可领取会员"))
            return
        }
        // The atomic compare-and-set lets only one caller through, even if two taps arrive before
        // isClaimingAdReward shows in state. The losing caller returns without touching state.
        if (!viewModel.adClaimInFlight.compareAndSet(expect = false, update = true)) return

        viewModel.updateState { withAdClaimPending() }
        viewModel.backgroundScope.launch {
            try {
                viewModel.adTaskRewardRunner.run(AdTaskCode.WatchAdGetVip)
                    .collect { outcome ->
                        when (outcome) {
                            is AdTaskOutcome.Granted -> {
                                // Clearing the remembered plan means a later restore cannot bring
                                // the old plan back once the reward is granted.
                                viewModel.planIdBeforeAdReward = null
                                viewModel.refreshMembership()
                                viewModel.updateState { withAdClaimReset() }
                                viewModel.poseEffect(ExchangeEffect.ExchangeSuccess(outcome.message ?: "会员奖励已到账"))
                            }

                            is AdTaskOutcome.Pending -> viewModel.poseEffect(
                                ExchangeEffect.ShowMessage(outcome.message ?: "奖励确认中，稍后到账")
                            )

                            is AdTaskOutcome.TimedOut -> {
                                // Membership is refreshed in case the reward did land, while the
                                // plan selection is still restored.
                                viewModel.refreshMembership()
                                viewModel.restorePlanSelectionAfterAd()
                                viewModel.poseEffect(
                                    ExchangeEffect.ShowMessage(outcome.message ?: "奖励确认中，稍后到账")
                                )
                            }

                            is AdTaskOutcome.Failed -> {
                                viewModel.restorePlanSelectionAfterAd()
                                viewModel.poseEffect(
                                    if (outcome.kind == AdTaskFailureKind.ServerRejected) {
                                        ExchangeEffect.ShowServerReason(outcome.message)
                                    } else {
                                        ExchangeEffect.ShowMessage(outcome.message)
                                    }
                                )
                                viewModel.refreshAdRewardQuota()
                            }

                            AdTaskOutcome.Abandoned -> {
                                // 未获奖励：恢复原方案选择并刷新剩余次数
                                viewModel.restorePlanSelectionAfterAd()
                                viewModel.refreshAdRewardQuota()
                            }

                            AdTaskOutcome.GuestWatched -> viewModel.restorePlanSelectionAfterAd()
                            is AdTaskOutcome.Watched -> Unit
                        }
                    }
            } finally {
                viewModel.adClaimInFlight.value = false
                viewModel.updateState { withAdClaimReset() }
            }
        }
    }

    internal companion object {
        /**
         * Both helpers only toggle isClaimingAdReward, leaving the ad selection and selected plan
         * untouched.
         */
        fun ExchangeState.withAdClaimPending(): ExchangeState = copy(isClaimingAdReward = true)

        fun ExchangeState.withAdClaimReset(): ExchangeState = copy(isClaimingAdReward = false)
    }
}
