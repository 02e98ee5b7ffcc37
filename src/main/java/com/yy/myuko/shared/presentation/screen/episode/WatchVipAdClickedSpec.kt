/*
 * Handles a click on watching an ad for VIP. It starts the rewarded-ad flow on the view model's
 * backgroundScope and returns noChange at once.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import kotlinx.coroutines.launch

/**
 * `WatchVipAdClicked` → 在 backgroundScope 起协程播激励广告，Action 立即 noChange（不在 reduce 内阻塞）。
 */
internal class WatchVipAdClickedSpec(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        @Suppress("UNUSED_PARAMETER") clicked: EpisodeAction.WatchVipAdClicked,
    ): ChangedState<EpisodeState> {
        // launch returns without waiting, so the reducer is not blocked while the ad plays, and
        // the ad's outcome reaches state only through the launched coroutine.
        viewModel.backgroundScope.launch { WatchVipAdLaunchCoroutine(viewModel).invoke() }
        return state.noChange()
    }
}
