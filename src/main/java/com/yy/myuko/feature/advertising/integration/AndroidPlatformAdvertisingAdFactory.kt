/*
 * Implements the platform ad factory on Android by forwarding each request to the splash, reward
 * or interstitial preloader, fetched again on every call. Each method wraps its work in
 * runCatching, so any exception from the preloader lookup or the preloader call comes back as a
 * failed Result instead of propagating. Creating a reward ad state also needs a host Activity,
 * which is resolved from the context and the shared ActivityHolder before the ad is built or taken
 * from the preloader.
 */
package com.yy.myuko.feature.advertising.integration

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.yy.myuko.core.platform.findActivity
import com.yy.myuko.feature.advertising.ActivityHolder
import com.yy.myuko.feature.advertising.preload.createAndroidRewardAdState
import com.yy.myuko.feature.advertising.preload.getInterstitialPreloader
import com.yy.myuko.feature.advertising.preload.getRewardPreloader
import com.yy.myuko.feature.advertising.preload.getSplashPreloader
import com.yy.myuko.feature.advertising.types.interstitial.InterstitialAdRequest
import com.yy.myuko.feature.advertising.types.reward.RewardAdRequest
import com.yy.myuko.feature.advertising.types.reward.RewardAdState
import com.yy.myuko.feature.advertising.types.splash.SplashAdRequest

@StabilityInferred(parameters = 1)
internal class AndroidPlatformAdvertisingAdFactory : PlatformAdvertisingAdFactory {
    override fun preloadSplashAd(request: SplashAdRequest): Result<Unit> =
        runCatching { getSplashPreloader().preload(request) }

    override fun isSplashAdPreloaded(placementId: String): Result<Boolean> =
        runCatching { getSplashPreloader().isReady(placementId) }

    override fun clearSplashAd(placementId: String): Result<Unit> =
        runCatching { getSplashPreloader().clear(placementId) }

    override fun clearAllSplashAds(): Result<Unit> = runCatching { getSplashPreloader().clearAll() }

    override fun preloadRewardAd(request: RewardAdRequest): Result<Unit> =
        runCatching { getRewardPreloader().preload(request) }

    override fun isRewardAdPreloaded(placementId: String): Result<Boolean> =
        runCatching { getRewardPreloader().isReady(placementId) }

    override fun clearRewardAd(placementId: String): Result<Unit> =
        runCatching { getRewardPreloader().clear(placementId) }

    override fun clearAllRewardAds(): Result<Unit> = runCatching { getRewardPreloader().clearAll() }

    override fun preloadInterstitialAd(request: InterstitialAdRequest): Result<Unit> =
        runCatching { getInterstitialPreloader().preload(request) }

    override fun isInterstitialAdPreloaded(placementId: String): Result<Boolean> =
        runCatching { getInterstitialPreloader().isReady(placementId) }

    override fun clearInterstitialAd(placementId: String): Result<Unit> =
        runCatching { getInterstitialPreloader().clear(placementId) }

    override fun clearAllInterstitialAds(): Result<Unit> = runCatching { getInterstitialPreloader().clearAll() }

    override fun createRewardAdState(
        context: Context,
        request: RewardAdRequest,
        usePreloadedAd: Boolean,
    ): Result<RewardAdState> = runCatching {
        // The inner runCatching turns a failed lookup into null, so a context with no Activity
        // does not abort here, and the holder can still supply one below.
        val hostActivity: Activity? = runCatching { context.findActivity() }.getOrNull()
        // Runs only when an Activity was found; with null, the holder is left as it was.
        hostActivity?.let(ActivityHolder::bindHostActivity)
        // The holder's current activity wins over the one found from the context.
        val safeHostActivity = ActivityHolder.current ?: hostActivity ?: error("Advertising requires a foreground Android Activity.")
        // If neither source yields an Activity, error() above throws an IllegalStateException,
        // which the outer runCatching returns as a failed Result. A true flag takes the ad from
        // the reward preloader; false builds a new state.
        if (usePreloadedAd) {
            // The preloader's result is cast to RewardAdState; a value of another type throws
            // ClassCastException, which also ends up as a failed Result.
            getRewardPreloader().acquire(request, safeHostActivity) as RewardAdState
        } else {
            // Builds a fresh state bound to the resolved Activity and marked as not preloaded,
            // without calling the reward preloader.
            createAndroidRewardAdState(request = request, hostActivity = safeHostActivity, preloaded = false)
        }
    }
}
