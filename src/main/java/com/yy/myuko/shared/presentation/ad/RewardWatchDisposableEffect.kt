package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

/**
 * On dispose, marks the reward watch as settled and hands it to the latest cleared callback.
 */
internal class RewardWatchDisposableEffect(
    private val rewardWatch: RewardWatchHandle?,
    private val latestRewardWatchClearedState: State<(RewardWatchHandle) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        // A null watch makes dispose a no-op.
        if (rewardWatch != null) {
            // Marked settled before the callback runs, so the callback always sees a settled
            // watch.
            rewardWatch.settled = true
            latestRewardWatchClearedState.value(rewardWatch)
        }
    }
}
