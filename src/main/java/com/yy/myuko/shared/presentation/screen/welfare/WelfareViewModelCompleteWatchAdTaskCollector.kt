/*
 * Turns each AdTaskOutcome emitted for a watched-ad task into UI effects on the owning
 * WelfareViewModel, using progressBefore as the task progress captured before the ad ran. A
 * granted outcome builds a reward overlay, with a plain completion sentence as the fallback.
 * Failed and timed-out outcomes recheck progress, so a reward that arrived anyway still shows as
 * arrived. Every outcome except Pending, Watched and GuestWatched ends with refreshAfterAction.
 * Granted always notifies the standalone task page, while failure and timeout notify it only when
 * progress moved.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.ad.AdTaskFailureKind
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import kotlinx.coroutines.flow.FlowCollector

/**
 * 广告任务结果收集器
 */
internal class WelfareViewModelCompleteWatchAdTaskCollector(
    private val task: WelfareTask,
    private val viewModel: WelfareViewModel,
    private val progressBefore: Int,
) : FlowCollector<AdTaskOutcome> {
    override suspend fun emit(outcome: AdTaskOutcome) {
        when (outcome) {
            is AdTaskOutcome.Granted -> {
                var granted = outcome.message ?: "任务完成"
                // The VIP center is queried only for SvipHours rewards, and a failed query yields
                // null, so the default wording is kept.
                val svipInfo = if (task.rewardType == TaskRewardType.SvipHours) {
                    viewModel.getVipCenterInfoUseCase().getOrNull()
                } else {
                    null
                }
                if (svipInfo != null) {
                    // If svipRewardSuccessMessage returns null, the earlier text stays.
                    granted = svipRewardSuccessMessage(svipInfo, granted) ?: granted
                }
                val rewardExpireLine = svipInfo?.let { svipRewardExpireLine(it) }
                // If the overlay builder returns null, rewardSentenceOrNull(granted) is tried
                // next; if that is also null, no effect is posted at all.
                val lightReward = taskRewardOverlay(
                    title = "任务完成",
                    rewardType = task.rewardType,
                    rewardValue = task.rewardAmount,
                    rewardLevelName = task.rewardLevelName,
                    imageUrl = outcome.message,
                    expireDisplayText = rewardExpireLine,
                    successSubtitle = if (rewardExpireLine != null) granted else null,
                )
                (lightReward?.let { WelfareEffect.ShowReward(it) }
                    ?: rewardSentenceOrNull(granted)?.let {
                        WelfareEffect.TaskCompleteSuccess(it)
                    })?.let { viewModel.poseEffect(it) }
                // The refresh runs before the notification, so the page reload sees the updated
                // state.
                viewModel.refreshAfterAction()
                viewModel.notifyTaskPageChangedIfStandalone()
            }

            is AdTaskOutcome.Pending -> viewModel.poseEffect(
                WelfareEffect.ShowMessage(
                    outcome.message ?: "奖励确认中，稍后到账"
                )
            )

            is AdTaskOutcome.Failed -> {
                // Only ServerRejected triggers a progress comparison against progressBefore, and
                // every other failure kind counts as not moved.
                val balanceMoved = when (outcome.kind) {
                    AdTaskFailureKind.ServerRejected -> viewModel.watchAdTaskProgress(
                        task,
                        progressBefore
                    )

                    else -> false
                }
                viewModel.poseEffect(
                    when {
                        // Moved progress wins over the rejection, so a rejected call whose reward
                        // still landed shows the arrival effect instead of the server reason.
                        balanceMoved == true -> viewModel.watchAdRewardArrivedEffect(task)
                        outcome.kind == AdTaskFailureKind.ServerRejected -> WelfareEffect.ShowServerReason(
                            outcome.message
                        )

                        else -> WelfareEffect.ShowMessage(outcome.message)
                    }
                )
                viewModel.refreshAfterAction()
                if (balanceMoved == true) viewModel.notifyTaskPageChangedIfStandalone()
            }

            is AdTaskOutcome.TimedOut -> {
                // A timeout is not treated as failure: unmoved progress is presented as still
                // pending, not as an error.
                val balanceMoved = viewModel.isWatchAdTaskProgressed(task, progressBefore)
                when {
                    balanceMoved -> viewModel.poseEffect(viewModel.watchAdRewardArrivedEffect(task))
                    else -> viewModel.poseEffect(
                        WelfareEffect.ShowMessage(
                            outcome.message ?: "奖励确认中，稍后到账"
                        )
                    )
                }
                viewModel.refreshAfterAction()
                if (balanceMoved) viewModel.notifyTaskPageChangedIfStandalone()
            }

            // Abandoned only refreshes, and Watched and GuestWatched post nothing here.
            AdTaskOutcome.Abandoned -> viewModel.refreshAfterAction()
            is AdTaskOutcome.Watched,
            AdTaskOutcome.GuestWatched,
            -> Unit
        }
    }
}
