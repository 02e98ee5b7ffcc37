/*
 * Resolves an owed home interstitial when the user returns Home. Checks run in order: a late
 * showing of the first ad clears the debt to None, an ad that is not ready keeps it Owed, and a
 * ready ad is requested once, after which the makeup becomes Spent.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.HomeInterstitial

/** 回首页补一次首页插屏:第一次那条后来出了就清掉欠条,没备好就留到下次,备好了补出一次 */
internal class HomeInterstitialRetryAction(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(state: ChangeableState<HomeState>): ChangedState<HomeState> {
        // Checked before readiness so a first ad that showed later clears the debt without a new
        // request.
        if (viewModel.homeInterstitialSeenOnScreen.value) {
            viewModel.logger.i { "HomeInterstitial｜第一次那条后来出了,不补" }
            return state.mutate { stateCleared() }
        }
        if (!viewModel.isHomeInterstitialReadyNow()) {
            viewModel.logger.i { "HomeInterstitial｜回首页补出:广告还没备好,这次不出,留到下次回首页" }
            return state.mutate { stateOwed() }
        }
        viewModel.logger.i { "HomeInterstitial｜回首页补出:广告已备好,补出一次" }
        val retry = AdRequest(placement = HomeInterstitial)
        // The result is only logged. Shown or failed, the state moves to Spent.
        val retryResult = viewModel.requestHomeInterstitial(retry)
        viewModel.logger.i {
            "HomeInterstitial｜补出结束 result=${retryResult.fold({ it::class.simpleName }, { "shown" })}," +
                "本进程不再补"
        }
        return state.mutate { stateSpent() }
    }

    /**
     * The three helpers change only homeInterstitialMakeup and leave every other field as it was.
     */
    private fun HomeState.stateCleared(): HomeState = copy(homeInterstitialMakeup = HomeInterstitialMakeup.None)

    private fun HomeState.stateOwed(): HomeState = copy(homeInterstitialMakeup = HomeInterstitialMakeup.Owed)

    private fun HomeState.stateSpent(): HomeState = copy(homeInterstitialMakeup = HomeInterstitialMakeup.Spent)
}
