/*
 * Handles edits to the report detail text: only while the panel is visible and not submitting does
 * it swap danmakuReport in the active state for the result of changeDetail.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** `ChangeDanmakuReportDetail` 处理。 */
internal class ChangeDanmakuReportDetailSpec {
  companion object {
    private fun applyChangeDanmakuReportDetail(
      detail: EpisodeAction.ChangeDanmakuReportDetail,
      snapshot: EpisodeState.Active,
    ): EpisodeState.Active = snapshot.copy(
      danmakuReport = changeDetail(snapshot.danmakuReport, detail.detail),
    )
  }

  suspend operator fun invoke(
    state: ChangeableState<EpisodeState.Active>,
    detail: EpisodeAction.ChangeDanmakuReportDetail,
  ): ChangedState<out EpisodeState> {
    val reportState = state.snapshot.danmakuReport
    // Edits are dropped once a submission is running, so the effect's snapshot still matches what
    // the panel holds.
    return if (!reportState.isVisible || reportState.isSubmitting) {
      state.noChange()
    } else {
      state.mutate { applyChangeDanmakuReportDetail(detail, this) }
    }
  }
}
