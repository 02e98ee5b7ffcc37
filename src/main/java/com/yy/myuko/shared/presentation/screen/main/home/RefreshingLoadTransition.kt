/*
 * Loads data for a Refreshing state through the machine's loadContent, passing the content already
 * on screen and the carried-over showFailureTip. The first load differs: it passes no content and
 * false.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 在刷新期间加载内容。 */
internal class RefreshingLoadTransition(
    private val machine: CategoryContentStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<CategoryContentState.Content.Refreshing>,
    ): ChangedState<CategoryContentState> {
        val snapshot = state.snapshot
        return machine.loadContent(
            state = state,
            content = snapshot.content,
            showFailureTip = snapshot.showFailureTip,
        )
    }
}
