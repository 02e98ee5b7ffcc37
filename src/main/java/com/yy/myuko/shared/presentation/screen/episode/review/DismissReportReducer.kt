/*
 * Closes the report sheet by passing the current state through ReviewState.clearReport inside a
 * single mutate.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 通報シートを閉じる（入力状態をリセット）。 */
internal object DismissReportReducer {
    /**
     * The action's fields are unused; the whole reset is left to clearReport.
     */
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.DismissReport,
    ): ChangedState<ReviewState> = state.mutate { clearReport() }
}
