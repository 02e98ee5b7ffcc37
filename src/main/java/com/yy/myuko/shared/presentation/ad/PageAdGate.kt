/*
 * Loads the player interstitial behind a failure memory. A recent remembered failure skips the
 * load, and otherwise the request runs while a watcher notes when the ad container is first shown.
 * The outcome carries the result and the hold time, and both decide how the memory is updated.
 */
package com.yy.myuko.shared.presentation.ad

import arrow.core.Either
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.PlayerInterstitial
import kotlin.time.TimeSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private val pageAdGateLogger: Logger = logger("PageAdGate")

/**
 * Keeps the pre-show release time only for an unheld player interstitial with no prepared reward
 * session, and only if it is positive and below releaseAfterMs; 800 against 2000 gives 800, and
 * 2500 gives null.
 */
fun earlyReleaseAfterMsOf(
    event: AdRequest,
    releaseAfterMs: Long,
): Long? = event.preShowReleaseAfterMs?.takeIf {
    event.slot == PlayerInterstitial && !event.holdForShowTrigger && event.preparedRewardSession == null &&
        it > 0L && it < releaseAfterMs
}

fun AdError.isPageAdLoadFailure(): Boolean = this == AdError.Timeout || this is AdError.NoFill || this is AdError.LoadFailed

internal suspend fun runPlayerInterstitialGate(
    options: PageAdGateOptions,
    failureMemory: PageAdGateFailureMemory,
    containerShown: Flow<String>,
    clock: TimeSource = TimeSource.Monotonic,
    request: suspend (AdRequest) -> Either<AdError, AdSuccess>,
): PageAdGateOutcome {
    if (failureMemory.isActive(options.failureMemoryMs)) return PageAdGateOutcome(null, 0L)
    val adRequest = AdRequest(
        slot = PlayerInterstitial,
        preShowReleaseAfterMs = options.releaseAfterMs,
    )
    val startedAt = clock.markNow()
    var shownAfterMs: Long? = null
    val result = coroutineScope {
        // Records when the ad container is first shown while the load is still running.
        val shownWatcher = launch {
            val container = containerShown.first()
            shownAfterMs = startedAt.elapsedNow().inWholeMilliseconds
            pageAdGateLogger.d { "container shown container=$container slot=${adRequest.slot} after_ms=$shownAfterMs" }
        }
        try {
            request(adRequest)
        } finally {
            // Cancelling in finally, even when request throws, keeps coroutineScope from waiting
            // on a container that never shows.
            shownWatcher.cancel()
        }
    }
    // Hold time is the delay until the container appeared, or the whole load time if it never did.
    val holdElapsedMs = shownAfterMs ?: startedAt.elapsedNow().inWholeMilliseconds
    val error = result.leftOrNull()
    // Only a load failure with no container shown is remembered. Success or a shown container
    // clears the memory, and other errors leave it unchanged.
    if (shownAfterMs == null && error != null) {
        if (error.isPageAdLoadFailure()) failureMemory.recordFailure()
    } else failureMemory.clear()
    return PageAdGateOutcome(result, holdElapsedMs)
}
