/*
 * Provides one process-wide entry point for splash, reward and interstitial ads: preloading,
 * readiness checks and clearing by placement id for each format, plus building a reward ad state.
 * Every call is forwarded unchanged to a single delegate, and the delegate's return value is
 * passed straight back.
 */
package com.yy.myuko.feature.advertising.integration

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.yy.myuko.feature.advertising.types.interstitial.InterstitialAdRequest
import com.yy.myuko.feature.advertising.types.reward.RewardAdRequest
import com.yy.myuko.feature.advertising.types.splash.SplashAdRequest

@StabilityInferred(parameters = 0)
object AdvertisingAdFactory {
    /**
     * Built on the first call to any method rather than when the object loads, so the platform
     * factory is only looked up once it is needed. Kotlin's default lazy runs this initializer
     * once, even if several first calls arrive at the same time.
     */
    private val delegate by lazy { AdvertisingAdFactoryDelegate(getPlatformAdvertisingAdFactory()) }

    fun preloadSplashAd(request: SplashAdRequest) = delegate.preloadSplashAd(request)

    fun isSplashAdPreloaded(placementId: String) = delegate.isSplashAdPreloaded(placementId)

    fun clearSplashAd(placementId: String) = delegate.clearSplashAd(placementId)

    fun clearAllSplashAds() = delegate.clearAllSplashAds()

    fun preloadRewardAd(request: RewardAdRequest) = delegate.preloadRewardAd(request)

    fun isRewardAdPreloaded(placementId: String) = delegate.isRewardAdPreloaded(placementId)

    fun clearRewardAd(placementId: String) = delegate.clearRewardAd(placementId)

    fun clearAllRewardAds() = delegate.clearAllRewardAds()

    fun preloadInterstitialAd(request: InterstitialAdRequest) = delegate.preloadInterstitialAd(request)

    fun isInterstitialAdPreloaded(placementId: String) = delegate.isInterstitialAdPreloaded(placementId)

    fun clearInterstitialAd(placementId: String) = delegate.clearInterstitialAd(placementId)

    fun clearAllInterstitialAds() = delegate.clearAllInterstitialAds()

    fun createRewardAdState(context: Context, request: RewardAdRequest, usePreloadedAd: Boolean) = delegate.createRewardAdState(context, request, usePreloadedAd)

}
