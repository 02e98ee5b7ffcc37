/*
 * Reloads the continue-watching item from the play history repository and writes it into
 * HomeState, but only while the state still holds one. The passed histories are not read; the
 * repository is queried again, and a failed load keeps the current item.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory

internal class ContinueWatchingLoadSpec(private val viewModel: HomeViewModel) {
    private companion object {
        fun HomeState.withContinueWatchingItem(item: ContinueWatchingItem?): HomeState {
            // Checked again against the state that mutate applies to, because the item may have
            // been cleared while the repository call was suspended; a null newItem clears it.
            if (continueWatchingItem == null) return this
            return copy(
                continueWatchingItem = item,
            )
        }
    }

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        histories: List<PlayHistory>,
    ): ChangedState<HomeState> {
        // 仅在当前仍持有续播项时刷新续播项；用户已手动消费提示则不再恢复
        if (state.snapshot.continueWatchingItem == null) return state.noChange()
        return viewModel.playHistoryRepository.getContinueWatchingItem().fold(
            ifLeft = {
                // 加载失败时保持现状
                state.noChange()
            },
            ifRight = { newItem ->
                state.mutate { withContinueWatchingItem(newItem) }
            },
        )
    }
}
