/*
 * Makes the first home interstitial request, then records whether a makeup is owed. The phase
 * always ends as Finished, whatever the result.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.HomeInterstitial

/** 首次请求首页插屏,没备好且没展示就记欠一次,下次回首页备好了补出. */
internal class HomeInterstitialFirstRequestAction(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke(state: ChangeableState<HomeState>): ChangedState<HomeState> {
        val request = AdRequest(placement = HomeInterstitial)
        // Watch for this request's correlationId before requesting, so
        // homeInterstitialSeenOnScreen can reflect this ad.
        viewModel.watchHomeInterstitialOnScreen(request.correlationId)
        val firstResult = viewModel.requestHomeInterstitial(request)
        // Debt is owed only for a not-ready miss that was also never seen. Any other failure, or
        // an ad that did show, owes nothing.
        val owe = isHomeInterstitialNotReadyMiss(firstResult) &&
            !viewModel.homeInterstitialSeenOnScreen.value
        if (owe) {
            viewModel.logger.i {
                "HomeInterstitial｜第一次没备好没展示(${firstResult.leftOrNull()?.let { it::class.simpleName }}),记欠一次,下次回首页备好了补出"
            }
        }
        return state.override {
            copy(
                homeInterstitialPhase = HomeInterstitialPhase.Finished,
                homeInterstitialMakeup = if (owe && homeInterstitialMakeup == HomeInterstitialMakeup.None) {
                    HomeInterstitialMakeup.Owed
                } else {
                    homeInterstitialMakeup
                },
            )
        }
    }
}
