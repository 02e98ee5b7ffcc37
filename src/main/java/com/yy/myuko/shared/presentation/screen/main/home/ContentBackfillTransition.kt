/*
 * Passes the Content state straight to the machine's backfillBannersIfPending and returns whatever
 * next state it produces, with no category check or other logic of its own.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 在内容状态下处理待后补的 banner。 */
internal class ContentBackfillTransition(
    private val machine: CategoryContentStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<CategoryContentState.Content>,
    ): ChangedState<CategoryContentState> {
        return machine.backfillBannersIfPending(state)
    }
}
