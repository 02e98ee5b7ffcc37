/*
 * Reports a share for the action's platform and turns the result into UI effects. On success it
 * prefers a reward overlay and otherwise falls back to a plain reward sentence. It then refreshes
 * the page and notifies the task page. On failure it only logs.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import arrow.core.Either

class ReportShareHandler(private val viewModel: WelfareViewModel, private val action: WelfareAction.ReportShare) {

    suspend fun run() {
        return when (val result = viewModel.reportShareUseCase(action.platform)) {
            is Either.Right -> {
                val message = result.value
                val rewardOverlay = taskRewardOverlay("分享成功", message.rewardType, message.rewardAmount, message = message.message)
                        ?.let { WelfareEffect.ShowReward(it) }
                        ?: rewardSentenceOrNull(message.message)?.let {
                            WelfareEffect.ReportShareSuccess(
                                    message = it
                            )
                        }
                // If neither an overlay nor a sentence can be built, no effect is posted, but the
                // refresh and the notify still run.
                if (rewardOverlay != null) {
                    viewModel.poseEffect(rewardOverlay)
                }
                viewModel.refreshAfterAction()
                viewModel.notifyTaskPageChangedIfStandalone()
            }

            is Either.Left -> viewModel.log.i { "share_report failed platform=${action.platform} error=${result.value}" }
        }
    }
}
