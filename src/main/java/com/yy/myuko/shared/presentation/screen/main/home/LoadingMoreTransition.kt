/*
 * Passes the LoadingMore state to the machine's loadMoreRecommendations and returns the next state
 * that method produces; no category check happens here.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 在加载下一页推荐时继续加载下一页推荐。 */
internal class LoadingMoreTransition(
    private val machine: CategoryContentStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<CategoryContentState.Content.LoadingMore>,
    ): ChangedState<CategoryContentState> {
        return machine.loadMoreRecommendations(state)
    }
}
