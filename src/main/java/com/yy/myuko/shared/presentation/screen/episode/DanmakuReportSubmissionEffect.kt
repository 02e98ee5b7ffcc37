/*
 * Sends a danmaku report. It takes the id, reason type and account session from the report state,
 * then calls the report use case with the trimmed detail and block flag. It classifies the
 * outcome, logs it, and dispatches InternalDanmakuReportFinished with both the result and the
 * error so the reducer can apply it.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

/**
 * 订阅 `Submitting` 副作用：真正调用 `ReportDanmakuUseCase`。
 *
 * userState 是 Submitting 时副作用启动时的 snapshot,承载 danmakuId/reason/detail/blockUser 等本次提交参数。
 */
internal class DanmakuReportSubmissionEffect(private val viewModel: EpisodeViewModel) {
  suspend operator fun invoke(userState: State<EpisodeState.Active>) {
    val reportState = userState.snapshot.danmakuReport
    // If the id, reason type or account session is missing, it returns without calling the use
    // case or dispatching a finish action.
    val danmakuId = reportState.danmakuId ?: return
    val reasonType = reportState.reason?.reasonType ?: return
    val accountSession = reportState.submissionAccountSession ?: return
    val result = viewModel.reportDanmakuUseCase(
      danmakuId = danmakuId,
      reasonType = reasonType,
      detail = reportState.detail.trim(),
      blockUser = reportState.blockUser,
    )
    val reportResult = result.getOrNull()
    val reportError = result.leftOrNull()
    val finish = resolveDanmakuReportFinish(
      e = reportError,
      result = reportResult,
      includeBlock = reportState.blockUser,
    )
    val finishLog = describeDanmakuReportFinishForLog(
      danmakuId = danmakuId,
      finish = finish,
      e = reportError,
      result = reportResult,
    )
    if (finish.kind == DanmakuReportFinishKind.Succeeded) {
      viewModel.logger.i { finishLog }
    } else {
      viewModel.logger.w { finishLog }
    }
    viewModel.dispatchAction(
      EpisodeAction.InternalDanmakuReportFinished(
        danmakuId = danmakuId,
        accountSession = accountSession,
        result = reportResult,
        error = reportError,
      ),
    )
  }
}
