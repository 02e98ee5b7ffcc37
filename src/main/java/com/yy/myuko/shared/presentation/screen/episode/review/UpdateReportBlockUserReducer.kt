/*
 * Stores whether the reviewer should also be blocked with the report, copying the action's
 * blockUser flag without any check.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 通報と同時にブロックするかどうかのチェックを保持する。 */
internal object UpdateReportBlockUserReducer {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.UpdateReportBlockUser,
    ): ChangedState<ReviewState> {
        // ShowReportReducer resets this flag to false whenever a new report opens.
        val result = action
        return state.mutate { copy(reportBlockUser = result.blockUser) }
    }
}
