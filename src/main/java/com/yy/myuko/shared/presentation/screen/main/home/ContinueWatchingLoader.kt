/*
 * Reads the continue-watching item from the play-history repository and stores it in state, or
 * turns a failure into a one-off message effect. No repository call is made once the prompt counts
 * as consumed.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.playhistory.error.toFriendlyMessage

/**
 * 续看加载:续看提示已消费时不改状态;否则读取续看项并写入 [HomeState.continueWatchingItem],
 * 读取失败时经 [HomeEffect.ShowMessage] 弹出友好提示。
 */
internal class ContinueWatchingLoader(private val viewModel: HomeViewModel) :
    suspend (ChangeableState<HomeState>) -> ChangedState<HomeState> {

    override suspend operator fun invoke(
        state: ChangeableState<HomeState>,
    ): ChangedState<HomeState> {
        if (viewModel.continueWatchingPrompt.isConsumed()) return state.noChange()
        // On Right, the stored item is replaced by the new value.
        return when (val result = viewModel.playHistoryRepository.getContinueWatchingItem()) {
            is Either.Right -> {
                val item = result.value
                state.mutate { copy(continueWatchingItem = item) }
            }
            is Either.Left -> {
                // On Left, the earlier `continueWatchingItem` is kept and only the message is
                // emitted.
                viewModel.poseEffect(HomeEffect.ShowMessage(result.value.toFriendlyMessage()))
                state.noChange()
            }
        }
    }
}
