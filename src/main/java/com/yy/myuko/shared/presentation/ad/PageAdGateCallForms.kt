package com.yy.myuko.shared.presentation.ad

import arrow.core.Either
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdSuccess
import kotlinx.coroutines.flow.Flow

/**
 * [runPlayerInterstitialGate] in the form the episode page calls it: [adContainerShownEvents] are
 * the overlay's shown containers and [block] runs the page's own interstitial request.
 */
internal suspend fun runPlayerInterstitialGate(
    options: PageAdGateOptions,
    failureMemory: PageAdGateFailureMemory,
    adContainerShownEvents: Flow<String>,
    block: suspend () -> Either<AdError, AdSuccess>,
): PageAdGateOutcome = runPlayerInterstitialGate(options, failureMemory, containerShown = adContainerShownEvents) { block() }
