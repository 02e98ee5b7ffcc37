/*
 * Applies a report submission's outcome to the episode state. It first drops results that
 * acceptsSubmissionResult rejects, then checks that the submitting account session is still
 * current. For a current session it classifies the outcome. Success removes the danmaku, emits
 * DanmakuReportResolved, clears the pinned danmaku, shows a tip and closes the panel. Any other
 * outcome shows a tip and then either closes the panel or only ends the submission.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** `InternalDanmakuReportFinished` 处理。成功时移除弹幕,并发射对应的 effect。 */
internal class InternalDanmakuReportFinishedSpec(private val viewModel: EpisodeViewModel) {
  companion object {
    private fun withFinishedSubmission(snapshot: EpisodeState.Active): EpisodeState.Active =
      snapshot.copy(danmakuReport = snapshot.danmakuReport.finishSubmission())

    private fun dismissDanmakuReport(snapshot: EpisodeState.Active): EpisodeState.Active =
      snapshot.copy(danmakuReport = snapshot.danmakuReport.dismiss())

    private fun hideDanmakuReport(snapshot: EpisodeState.Active): EpisodeState.Active =
      snapshot.copy(danmakuReport = snapshot.danmakuReport.dismiss())

    private fun closeDanmakuReport(snapshot: EpisodeState.Active): EpisodeState.Active =
      snapshot.copy(danmakuReport = snapshot.danmakuReport.dismiss())
  }

  suspend operator fun invoke(
    state: ChangeableState<EpisodeState.Active>,
    finished: EpisodeAction.InternalDanmakuReportFinished,
  ): ChangedState<out EpisodeState> {
    val reportState = state.snapshot.danmakuReport
    if (!acceptsSubmissionResult(
        uiState = reportState,
        danmakuId = finished.danmakuId,
        accountSession = finished.accountSession,
      )
    ) {
      return state.noChange()
    }
    // The login may have changed while the request ran. In that case only the submitting phase
    // ends: no tip, removal or effect.
    val finalAccountSession = viewModel.observeLoginStateUseCase.current()
    if (!viewModel.accountSessionTracker.isCurrent(finished.accountSession, finalAccountSession)) {
      return state.mutate { withFinishedSubmission(this) }
    }
    val result = finished.result
    val finish = resolveDanmakuReportFinish(
      e = finished.error,
      result = result,
      includeBlock = reportState.blockUser,
    )
    // Success also needs a non-null result, because removal and the effect use it. A Succeeded
    // kind with a null result falls through to the tip and panel handling below.
    if (result != null && finish.kind == DanmakuReportFinishKind.Succeeded) {
      viewModel.removeReportedDanmaku(finished.accountSession.accountId, result, finished.danmakuId)
      viewModel.poseEffect(
        EpisodeEffect.DanmakuReportResolved(
          accountId = finished.accountSession.accountId,
          result = result,
        )
      )
      viewModel.poseClearPinnedDanmaku(state.snapshot)
      showDanmakuReportFinishTip(
        finish = finish,
        mode = state.snapshot.screenMode,
        playerTips = viewModel.playerTips,
        pageToaster = viewModel.pageToaster,
      )
      return state.mutate { dismissDanmakuReport(this) }
    }
    showDanmakuReportFinishTip(
      finish = finish,
      mode = state.snapshot.screenMode,
      playerTips = viewModel.playerTips,
      pageToaster = viewModel.pageToaster,
    )
    if (finish.dismissPanel) {
      viewModel.poseClearPinnedDanmaku(state.snapshot)
      return state.mutate { closeDanmakuReport(this) }
    }
    return state.mutate { withFinishedSubmission(this) }
  }
}
