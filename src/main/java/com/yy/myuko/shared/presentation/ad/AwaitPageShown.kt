/*
 * Suspends until the overlay emits a page-shown event accepted by the request's filter, then logs
 * the milliseconds elapsed since the click mark.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdRequest
import kotlinx.coroutines.flow.first
import kotlin.time.TimeSource.Monotonic.ValueTimeMark

internal suspend fun AdTaskRewardRunner.awaitPageShown(request: AdRequest, clickMark: ValueTimeMark) {
    adOverlay.adPageShownEvents
        .first(pageShownFilter(request))
    preloadLog.i {
        "RewardAdPreload page_shown after_click=${clickMark.elapsedNow().inWholeMilliseconds}ms path=live"
    }
}
