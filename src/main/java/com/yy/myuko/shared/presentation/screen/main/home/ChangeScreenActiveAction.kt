/*
 * Handles Home becoming active or inactive. On activation it refreshes the VIP redeem quota and
 * sets the next visible trigger. On leaving, it forgets the recent quota load and cancels any
 * running ad-free incentive job. In both cases the state is rebuilt by withScreenActive, using
 * whether the home interstitial has been seen on screen.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.common.ReconnectRefreshPolicy
import java.util.concurrent.CancellationException

internal class ChangeScreenActiveAction(
    private val viewModel: HomeViewModel,
) {
    operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.ChangeScreenActive,
    ): ChangedState<HomeState> {
        if (action.active) {
            viewModel.refreshVipRedeemQuota()
            viewModel.nextVisibleTrigger = ReconnectRefreshPolicy.Trigger.Visible
        }
        if (!action.active) viewModel.vipRedeemQuotaRefreshCoordinator.forgetRecentLoad()
        // 离开首页时取消还在进行的免广告激励,被取消后通知已释放
        if (!action.active) {
            // Take and clear the shared field first, so the job is cancelled at most once and the
            // view model no longer points at it.
            val job = viewModel.adFreeIncentiveJob
            viewModel.adFreeIncentiveJob = null
            if (job != null && job.isActive) {
                job.cancel()
                // Released is sent only when the job ended by cancellation. A job that finished
                // normally has already dispatched AdFreeIncentiveCompleted from the start action.
                job.invokeOnCompletion { cause ->
                    if (cause is CancellationException) {
                        viewModel.dispatchAction(HomeAction.AdFreeIncentiveReleased)
                    }
                }
            }
        }
        return state.mutate {
            // Here the deferred-notice check only drives a log line. The state change itself comes
            // from withScreenActive.
            if (shouldShowDeferredNoticeOn(action.active)) {
                viewModel.logger.i { "NoticeGate｜回到首页,弹延后的公告" }
            }
            val withPresence = withScreenActive(action.active, viewModel.homeInterstitialSeenOnScreen.value)
            // Compare with the old makeup value so only real transitions are logged, for example
            // Owed→None.
            if (withPresence.homeInterstitialMakeup != homeInterstitialMakeup) {
                viewModel.logger.i {
                    "HomeInterstitial｜makeup ${homeInterstitialMakeup.name}→${withPresence.homeInterstitialMakeup.name} active=${action.active}"
                }
            }
            withPresence
        }
    }
}
