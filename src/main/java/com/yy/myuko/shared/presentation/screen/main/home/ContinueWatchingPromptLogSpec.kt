/*
 * Logs that the continue-watching prompt was shown, but only when markConsumed returns true, so
 * repeat calls stay silent; HomeState never changes here.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class ContinueWatchingPromptLogSpec(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(state: ChangeableState<HomeState>): ChangedState<HomeState> {
        if (viewModel.continueWatchingPrompt.markConsumed()) {
            viewModel.logger.i { "ContinueWatching｜续播提示弹出，本次启动不再弹" }
        }
        return state.noChange()
    }
}
