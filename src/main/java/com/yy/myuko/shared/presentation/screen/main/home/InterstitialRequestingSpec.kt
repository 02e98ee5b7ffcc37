/*
 * Sets the home interstitial phase to Requesting with override, replacing the whole state with the
 * copied value and keeping every other field.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class InterstitialRequestingSpec {
    private companion object {
        fun HomeState.withInterstitialRequesting(): HomeState = copy(
            homeInterstitialPhase = HomeInterstitialPhase.Requesting,
        )
    }

    suspend operator fun invoke(state: ChangeableState<HomeState>): ChangedState<HomeState> =
        state.override { withInterstitialRequesting() }
}
