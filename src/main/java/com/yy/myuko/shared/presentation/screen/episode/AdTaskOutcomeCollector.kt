/*
 * Turns each ad-task outcome into a reward-topic message effect on the episode view model.
 * Outcomes that may have changed the reward also refresh the current episode page. Granted and
 * TimedOut post a message and refresh, Pending only posts a message, Failed posts its own message
 * with an extra flag, and the remaining outcomes post nothing.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.ad.AdTaskFailureKind
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import kotlinx.coroutines.flow.FlowCollector

/** 广告任务结局按分支投影为提示效果。 */
internal class AdTaskOutcomeCollector(
    private val viewModel: EpisodeViewModel,
) : FlowCollector<AdTaskOutcome> {
    override suspend fun emit(value: AdTaskOutcome) {
        val outcome = value
        // The when has no else branch, so an outcome that matches none of these cases is ignored.
        when {
            outcome is AdTaskOutcome.Granted -> {
                // 奖励已到账:提示并刷新当前剧集页。
                viewModel.poseEffect(
                    EpisodeEffect.ShowMessage(
                        outcome.message ?: "奖励已到账",
                        true,
                        EpisodeMessageTopic.Reward,
                    ),
                )
                // The refresh is called after the message effect, so the reward notice is posted
                // first.
                viewModel.refreshCurrentEpisodePage()
            }
            // Pending shows the same fallback text as TimedOut but, unlike TimedOut, does not
            // refresh the page.
            outcome is AdTaskOutcome.Pending -> {
                viewModel.poseEffect(
                    EpisodeEffect.ShowMessage(
                        outcome.message ?: "奖励确认中，稍后到账",
                        null,
                        EpisodeMessageTopic.Reward,
                    ),
                )
            }
            outcome is AdTaskOutcome.TimedOut -> {
                viewModel.poseEffect(
                    EpisodeEffect.ShowMessage(outcome.message ?: "奖励确认中，稍后到账", null, EpisodeMessageTopic.Reward),
                )
                viewModel.refreshCurrentEpisodePage()
            }
            // Failed has no fallback text, so outcome.message is passed as is; the final argument
            // is true only when the failure kind is ServerRejected.
            outcome is AdTaskOutcome.Failed -> {
                viewModel.poseEffect(
                    EpisodeEffect.ShowMessage(
                        outcome.message,
                        null,
                        EpisodeMessageTopic.Reward,
                        outcome.kind == AdTaskFailureKind.ServerRejected,
                    ),
                )
            }
            outcome is AdTaskOutcome.Watched || outcome == AdTaskOutcome.GuestWatched ||
                outcome == AdTaskOutcome.Abandoned -> Unit // 其余结局不提示
        }
    }
}
