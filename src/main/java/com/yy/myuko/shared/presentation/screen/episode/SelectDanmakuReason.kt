/*
 * Records the reason chosen in the danmaku report, but only while the report is visible and not
 * submitting.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

private fun EpisodeState.Active.selectDanmakuReason(action: EpisodeAction.SelectDanmakuReportReason): EpisodeState.Active = copy(
    danmakuReport = danmakuReport.selectReason(action.reason),
)

private val onSelectDanmakuReportReason: suspend (ChangeableState<EpisodeState.Active>, EpisodeAction.SelectDanmakuReportReason) -> ChangedState<out EpisodeState> = { state, action ->
    if (state.snapshot.danmakuReport.isVisible && !state.snapshot.danmakuReport.isSubmitting) {
        state.mutate { selectDanmakuReason(action) }
    } else {
        state.noChange()
    }
}
