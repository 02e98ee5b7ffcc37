/*
 * Pieces HomeViewModel and its steps call by these names: the watch-ad-VIP banner cache, the
 * home interstitial's readiness and on-screen signal, the purge follow-up and the prefetch batch.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import arrow.core.Either
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdInitStatus
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.HomeInterstitial
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatform

/** The episode's watch-ad-VIP banner cache, which home warms, scopes to the viewer and prewrites. */
typealias WatchAdVipBannerCache = WatchAdVipBannerDecisionCache

/**
 * The home interstitial can show at once: an ad client is there, the ad runtime is ready and the
 * slot is configured to show.
 */
internal fun isHomeInterstitialPreloaded(client: AdClient?, advertisingState: AdvertisingState?): Boolean =
    client != null &&
        advertisingState != null &&
        advertisingState.initStatus.value == AdInitStatus.Ready &&
        advertisingState.shouldShow(HomeInterstitial)

/** The request failed because no ad was ready (not prepared, no fill, load failure or timeout). */
internal fun isHomeInterstitialNotReadyMiss(result: Either<AdError, AdSuccess>): Boolean =
    when (result.leftOrNull()) {
        AdError.Preparing,
        AdError.InitNotReady,
        AdError.Timeout,
        is AdError.TimedOutWithSignature,
        is AdError.NoFill,
        is AdError.LoadFailed,
        -> true
        else -> false
    }

/** Tells when a requested ad actually reached the screen. */
internal object ScreenshotKitScreenLifecycle {
    /** Suspends until the ad of [correlationId] is shown; never returns when no ad overlay runs. */
    suspend fun awaitHomeInterstitialSeen(correlationId: String): String {
        val overlay = KoinPlatform.getKoinOrNull()?.getOrNull<RewardedAdOverlay>() ?: awaitCancellation()
        return overlay.adShownEvents.first { it == correlationId }
    }
}

/**
 * Each time home becomes visible again (active and in the foreground), refreshes what cache purges
 * left pending while it was hidden.
 */
internal suspend fun HomeViewModel.observeCachePurges() {
    state.map { it.isScreenActive && it.isAppForeground }
        .distinctUntilChanged()
        .filter { it }
        .collect { RefreshPurgedCachesTask(this).run() }
}

/** The refresh that follows a cache purge: runs now if home is visible, else stays pending. */
internal suspend fun refreshAfterCacheInvalidation(viewModel: HomeViewModel) {
    RefreshPurgedCachesTask(viewModel).run()
}

/** Prefetches one batch of [scope]'s categories side by side in this coroutine scope. */
internal fun CoroutineScope.prefetchCategoryChunk(batch: List<String>, scope: HomeViewModel) {
    batch.forEach { categoryId -> launch { scope.prefetchCategory(categoryId) } }
}

/** A home click as a behavior event: [actionType] is the event, on the video [contentId] in the scene [contentType]. */
internal fun BehaviorTracker.track(actionType: String, contentId: String, contentType: String) =
    track(eventType = actionType, videoId = contentId, sceneId = contentType)
