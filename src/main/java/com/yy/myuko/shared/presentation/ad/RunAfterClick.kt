/*
 * Tracks the three display milestones that follow a click, timing each from the same click mark.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.TimeSource.Monotonic.ValueTimeMark

// Logs page-shown and play-started in parallel, then waits for the container to be shown.
internal suspend fun CoroutineScope.runAfterClick(runner: AdTaskRewardRunner, request: AdRequest, clickMark: ValueTimeMark) {
    // These children belong to the receiver scope, not to this call, so this function can return
    // while they still wait; cancelling that scope stops them.
    launch { runner.awaitPageShown(request, clickMark) }
    launch { runner.awaitPlayStarted(request, clickMark) }
    // Only the container-shown event ends this call, so the other two logs may appear after it.
    runner.adOverlay.adContainerShownEvents
        .first(containerShownFilter(request))
    runner.preloadLog.i {
        "RewardAdPreload shown after_click=${clickMark.elapsedNow().inWholeMilliseconds}ms path=live"
    }
}
