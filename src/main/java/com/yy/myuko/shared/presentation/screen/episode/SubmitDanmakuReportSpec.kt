/*
 * Starts a report submission. The action is rejected while already submitting, when no danmaku or
 * reason is chosen, or when interceptUnavailableOnlineInteraction intercepts it. Otherwise it
 * stores the state from beginSubmission, and DanmakuReportSubmissionEffect then sends the request.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * `SubmitDanmakuReport` 处理。
 *
 * 进入 `Submitting` 后由 [DanmakuReportSubmissionEffect] 执行提交。
 */
internal class SubmitDanmakuReportSpec(private val viewModel: EpisodeViewModel) {
  companion object {
    /**
     * 把举报面板当前归属的 UI snapshot 写入 active 状态。
     */
    private fun applyDanmakuReportState(
      reportState: DanmakuReportUiState,
      snapshot: EpisodeState.Active,
    ): EpisodeState.Active = snapshot.copy(danmakuReport = reportState)
  }

  suspend operator fun invoke(
    state: ChangeableState<EpisodeState.Active>,
    report: EpisodeAction.SubmitDanmakuReport,
  ): ChangedState<out EpisodeState> {
    val reportState = state.snapshot.danmakuReport
    if (reportState.isSubmitting ||
      reportState.danmakuId == null ||
      reportState.reason == null
    ) {
      return state.noChange()
    }
    if (viewModel.interceptUnavailableOnlineInteraction(state.snapshot)) {
      return state.noChange()
    }
    // The current session goes to beginSubmission, and a null return leaves the state unchanged.
    val accountSession = viewModel.accountSessionTracker.snapshot()
    val submittingState = reportState.beginSubmission(accountSession) ?: return state.noChange()
    return state.mutate { applyDanmakuReportState(submittingState, this) }
  }
}
