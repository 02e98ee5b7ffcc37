/*
 * Stores the report's description exactly as the action gives it, with no trimming or length
 * check.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 通報の補足説明入力を保持する。 */
internal object UpdateReportDescriptionReducer {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.UpdateReportDescription,
    ): ChangedState<ReviewState> {
        // ShowReportReducer resets this to an empty string for each new report.
        val result = action
        return state.mutate { copy(reportDescription = result.description) }
    }
}
