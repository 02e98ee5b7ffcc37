/*
 * Runs the first load from Loading through the machine's loadContent without passing content, and
 * with showFailureTip set to false, since no earlier refresh exists whose failure could be
 * reported.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 在初始加载期间等待内容时继续加载。 */
internal class LoadingContentTransition(
    private val machine: CategoryContentStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<CategoryContentState.Loading>,
    ): ChangedState<CategoryContentState> {
        return machine.loadContent(
            state = state,
            showFailureTip = false,
        )
    }
}
