/*
 * Runs a coin pre-check for the pending danmaku input request of the Active episode state and
 * turns its outcome into view-model effects and a state with that request cleared. `invoke` reads
 * the request from the snapshot, drops it if `isCurrentFor` rejects it, and otherwise awaits
 * `checkDanmakuCoinUseCase`. Because that call suspends, both apply methods check the request
 * again against the state seen at mutate time. Effects are posed from inside the mutate block.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.danmaku.error.DanmakuCoinCheckError
import com.yy.myuko.shared.domain.danmaku.model.DanmakuCoinCheckDecision
import com.yy.myuko.shared.domain.login.LoginEvent

private class ActiveBusinessCoinCheckLambda(
    private val viewModel: EpisodeViewModel
) : suspend (ChangeableState<EpisodeState.Active>) -> ChangedState<EpisodeState> {
    override suspend fun invoke(
        state: ChangeableState<EpisodeState.Active>
    ): ChangedState<EpisodeState> {
        // With no pending request there is nothing to check, so the state stays as it is.
        val request = state.snapshot.danmakuInputRequest ?: return state.noChange()
        if (!isCurrentFor(request, state.snapshot)) {
            // A request that is no longer current is cleared without calling the use case, and
            // only if it is still the same instance.
            return state.mutate { clearMatchingInputRequest(request) }
        }
        // Both branches mutate the latest state rather than the snapshot read above, so the apply
        // methods must check identity again.
        return when (val result = viewModel.checkDanmakuCoinUseCase()) {
            is Either.Right -> state.mutate { applyCoinCheckDecision(request, result.value) }
            is Either.Left -> state.mutate { applyCoinCheckError(request, result.value) }
        }
    }

    private fun EpisodeState.Active.applyCoinCheckDecision(
        request: DanmakuInputRequest,
        decision: DanmakuCoinCheckDecision
    ): EpisodeState.Active {
        // Ignore results for a request that has been replaced in the meantime
        if (danmakuInputRequest !== request || !isCurrentFor(request, this)) return this
        // Every branch below returns this copy, so each result consumes the request whatever
        // effect it poses.
        val clean = copy(danmakuInputRequest = null)
        return when (decision) {
            is DanmakuCoinCheckDecision.Allow -> {
                // The same request instance is handed back so the UI opens the input for it.
                viewModel.poseEffect(EpisodeEffect.OpenDanmakuInput(request))
                clean
            }

            is DanmakuCoinCheckDecision.Insufficient -> {
                // The message embeds the threshold from the decision.
                val message = "金币不足${decision.threshold}，可前往任务中心获取"
                viewModel.poseEffect(
                    EpisodeEffect.ShowDanmakuCoinCheckInsufficient(
                        request = request,
                        message = message
                    )
                )
                clean
            }
            else -> clean
        }
    }

    private fun EpisodeState.Active.applyCoinCheckError(
        request: DanmakuInputRequest,
        error: DanmakuCoinCheckError
    ): EpisodeState.Active {
        // This is the same identity and currency guard as for decisions, so a stale error is
        // ignored.
        if (danmakuInputRequest !== request || !isCurrentFor(request, this)) return this
        val clean = copy(danmakuInputRequest = null)
        return when (error) {
            // The pending input is cleared on the UI side and the login overlay is shown.
            DanmakuCoinCheckError.UserNotLoggedIn -> {
                viewModel.poseEffect(EpisodeEffect.ClearPendingDanmakuInput(request))
                viewModel.loginOverlay.show(LoginEvent.Generic("登录状态已失效，请重新登录"))
                clean
            }

            is DanmakuCoinCheckError.Unavailable -> {
                // An unavailable check does not block the user: it logs a warning and still opens
                // the input.
                viewModel.logger.w { "弹幕金币预检暂时不可用，继续打开输入框: ${error.message}" }
                viewModel.poseEffect(EpisodeEffect.OpenDanmakuInput(request))
                clean
            }

            is DanmakuCoinCheckError.Failed -> {
                // A rejected check logs `detail` but shows the user `error.message`, and the input
                // is not opened.
                viewModel.logger.w { "弹幕金币预检被拒绝，不打开输入框: ${error.detail}" }
                viewModel.poseEffect(
                    EpisodeEffect.ShowDanmakuCoinCheckFailure(
                        request = request,
                        message = error.message
                    )
                )
                clean
            }
        }
    }

    /**
     * The request is compared by reference, so a newer request that replaced it is kept.
     */
    private fun EpisodeState.Active.clearMatchingInputRequest(
        request: DanmakuInputRequest
    ): EpisodeState.Active =
        if (danmakuInputRequest === request) {
            copy(danmakuInputRequest = null)
        } else {
            this
        }
}

/** The coin check of the pending danmaku input request, as the episode view model installs it. */
internal fun EpisodeViewModel.danmakuCoinCheck(): suspend (ChangeableState<EpisodeState.Active>) -> ChangedState<EpisodeState> =
    ActiveBusinessCoinCheckLambda(this)
