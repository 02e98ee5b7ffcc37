/*
 * Suspends until the overlay's shown-event flow yields an event accepted by the request's filter,
 * then logs the milliseconds since the click.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdRequest
import kotlinx.coroutines.flow.first
import kotlin.time.TimeSource.Monotonic.ValueTimeMark

internal suspend fun AdTaskRewardRunner.awaitPlayStarted(request: AdRequest, clickMark: ValueTimeMark) {
    adOverlay.adShownEvents
        .first(shownFilter(request))
    preloadLog.i {
        "RewardAdPreload play_started after_click=${clickMark.elapsedNow().inWholeMilliseconds}ms path=live"
    }
}
