/*
 * Turns each outcome of the unlock-download ad task into state changes and one-shot effects on the
 * download selection view model. Granted and Pending clear the free-cache claim flag. Granted and
 * TimedOut refresh quota and cache list through backgroundScope. Messages missing from an outcome
 * fall back to fixed text.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.presentation.ad.AdTaskFailureKind
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import kotlinx.coroutines.flow.FlowCollector

class AdTaskOutcomeCollector(
    private val viewModel: DownloadSelectViewModel,
) : FlowCollector<AdTaskOutcome> {
    override suspend fun emit(value: AdTaskOutcome) {
        // GuestWatched only logs a warning, while Watched and Abandoned change nothing, so none of
        // them touch state or show anything.
        when (value) {
            is AdTaskOutcome.GuestWatched -> viewModel.log.w { "下载解锁广告游客看完,无权益发放" }
            is AdTaskOutcome.Watched -> Unit
            is AdTaskOutcome.Granted -> {
                // The flag is cleared before the refresh is started, so the claim UI unlocks
                // whatever the refresh later does.
                viewModel.updateState { copy(freeCacheClaimInProgress = false) }
                viewModel.refreshQuotaAndCacheList(viewModel.backgroundScope)
                viewModel.poseEffect(DownloadSelectEffect.ShowSuccess(value.message ?: "缓存机会已到账"))
            }

            is AdTaskOutcome.Pending -> {
                // Pending clears the flag but skips the refresh. TimedOut, below, refreshes but
                // leaves the flag as it is.
                viewModel.updateState { resetRewardPending() }
                viewModel.poseEffect(DownloadSelectEffect.ShowMessage(value.message ?: "奖励确认中，稍后到账"))
            }

            is AdTaskOutcome.TimedOut -> {
                viewModel.refreshQuotaAndCacheList(viewModel.backgroundScope)
                viewModel.poseEffect(DownloadSelectEffect.ShowMessage(value.message ?: "奖励确认中，稍后到账"))
            }

            is AdTaskOutcome.Failed -> viewModel.poseEffect(
                when (value.kind) {
                    // Only ServerRejected shows its message as a server reason. Every other
                    // failure kind becomes a plain message effect.
                    AdTaskFailureKind.ServerRejected -> DownloadSelectEffect.ShowServerReason(value.message)
                    else -> DownloadSelectEffect.ShowMessage(value.message)
                },
            )

            is AdTaskOutcome.Abandoned -> Unit
        }
    }

    private fun DownloadSelectState.resetRewardPending(): DownloadSelectState = copy(freeCacheClaimInProgress = false)
}
