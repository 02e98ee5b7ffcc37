package com.yy.myuko.feature.advertising.integration

import android.content.Context
import com.yy.myuko.feature.advertising.toBidDebugLogger
import com.yy.myuko.feature.advertising.types.interstitial.InterstitialAdRequest
import com.yy.myuko.feature.advertising.types.reward.RewardAdRequest
import com.yy.myuko.feature.advertising.types.reward.RewardAdState
import com.yy.myuko.feature.advertising.types.splash.SplashAdRequest

/** The platform's ad pools and reward states; every call answers a [Result]. */
internal interface PlatformAdvertisingAdFactory {
    fun preloadSplashAd(request: SplashAdRequest): Result<Unit>
    fun isSplashAdPreloaded(placementId: String): Result<Boolean>
    fun clearSplashAd(placementId: String): Result<Unit>
    fun clearAllSplashAds(): Result<Unit>
    fun preloadRewardAd(request: RewardAdRequest): Result<Unit>
    fun isRewardAdPreloaded(placementId: String): Result<Boolean>
    fun clearRewardAd(placementId: String): Result<Unit>
    fun clearAllRewardAds(): Result<Unit>
    fun preloadInterstitialAd(request: InterstitialAdRequest): Result<Unit>
    fun isInterstitialAdPreloaded(placementId: String): Result<Boolean>
    fun clearInterstitialAd(placementId: String): Result<Unit>
    fun clearAllInterstitialAds(): Result<Unit>
    fun createRewardAdState(context: Context, request: RewardAdRequest, usePreloadedAd: Boolean): Result<RewardAdState>
}

internal fun getPlatformAdvertisingAdFactory(): PlatformAdvertisingAdFactory = AndroidPlatformAdvertisingAdFactory()

/** Forwards to the platform factory and logs each failure it answers. */
internal class AdvertisingAdFactoryDelegate(
    private val platform: PlatformAdvertisingAdFactory,
) : PlatformAdvertisingAdFactory {
    private fun <T> Result<T>.logged(action: String, placementId: String?): Result<T> = onFailure { error ->
        toBidDebugLogger.w(error) { "ad factory $action failed, placementId=${placementId ?: "all"}" }
    }

    override fun preloadSplashAd(request: SplashAdRequest) =
        platform.preloadSplashAd(request).logged("preloadSplash", request.placementId)
    override fun isSplashAdPreloaded(placementId: String) =
        platform.isSplashAdPreloaded(placementId).logged("isSplashPreloaded", placementId)
    override fun clearSplashAd(placementId: String) = platform.clearSplashAd(placementId).logged("clearSplash", placementId)
    override fun clearAllSplashAds() = platform.clearAllSplashAds().logged("clearAllSplash", null)
    override fun preloadRewardAd(request: RewardAdRequest) =
        platform.preloadRewardAd(request).logged("preloadReward", request.placementId)
    override fun isRewardAdPreloaded(placementId: String) =
        platform.isRewardAdPreloaded(placementId).logged("isRewardPreloaded", placementId)
    override fun clearRewardAd(placementId: String) = platform.clearRewardAd(placementId).logged("clearReward", placementId)
    override fun clearAllRewardAds() = platform.clearAllRewardAds().logged("clearAllReward", null)
    override fun preloadInterstitialAd(request: InterstitialAdRequest) =
        platform.preloadInterstitialAd(request).logged("preloadInterstitial", request.getPlacementId())
    override fun isInterstitialAdPreloaded(placementId: String) =
        platform.isInterstitialAdPreloaded(placementId).logged("isInterstitialPreloaded", placementId)
    override fun clearInterstitialAd(placementId: String) =
        platform.clearInterstitialAd(placementId).logged("clearInterstitial", placementId)
    override fun clearAllInterstitialAds() = platform.clearAllInterstitialAds().logged("clearAllInterstitial", null)
    override fun createRewardAdState(context: Context, request: RewardAdRequest, usePreloadedAd: Boolean) =
        platform.createRewardAdState(context, request, usePreloadedAd).logged("createReward", request.placementId)
}
