/*
 * Handles SplashOverlayCompleted by marking the first-screen trace, recording when the overlay
 * finished and setting splashOverlayCompleted in HomeState.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import kotlin.time.TimeSource

internal class SplashOverlayCompletedSpec(private val viewModel: HomeViewModel) {
    private companion object {
        fun HomeState.withSplashOverlayCompleted(): HomeState = copy(
            splashOverlayCompleted = true,
        )
    }

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: HomeAction.SplashOverlayCompleted,
    ): ChangedState<HomeState> {
        viewModel.firstScreenTrace.mark(HomeFirstScreenPoint.SplashOverlayCompleted)
        // compareAndSet from null records the first completion time only; a repeated action leaves
        // the earlier mark in place.
        viewModel.splashOverlayCompletedMark.compareAndSet(null, TimeSource.Monotonic.markNow())
        return state.mutate { withSplashOverlayCompleted() }
    }
}
