package com.yy.myuko.feature.advertising.preload

import android.app.Activity
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest
import com.velrilio.sdk.reward.WMRewardAdRequest
import com.velrilio.sdk.splash.WMSplashAdRequest
import com.yy.myuko.feature.advertising.Advertising
import com.yy.myuko.feature.advertising.types.interstitial.AndroidInterstitialAdState
import com.yy.myuko.feature.advertising.types.interstitial.InterstitialAdRequest
import com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState
import com.yy.myuko.feature.advertising.types.reward.RewardAdRequest
import com.yy.myuko.feature.advertising.types.splash.AndroidSplashAdState
import com.yy.myuko.feature.advertising.types.splash.SplashAdRequest

internal fun createAndroidRewardAdState(
    request: RewardAdRequest,
    hostActivity: Activity,
    preloaded: Boolean,
): AndroidRewardAdState = AndroidRewardAdState(
    WMRewardAdRequest(request.placementId, request.userId, HashMap<String, Any>(request.options)),
    hostActivity,
    preloaded,
)

internal fun rewardAdPreloader(): AndroidAdPreloader<RewardAdRequest> = AndroidAdPreloader(
    placementIdOf = { it.placementId },
    optionsOf = { it.options },
    factory = { request, activity, preloading -> createAndroidRewardAdState(request, activity, preloading) },
)

internal fun interstitialAdPreloader(): AndroidAdPreloader<InterstitialAdRequest> = AndroidAdPreloader(
    placementIdOf = { it.getPlacementId() },
    optionsOf = { it.getOptions().orEmpty() },
    factory = { request, activity, preloading ->
        AndroidInterstitialAdState(
            WMInterstitialAdRequest(request.getPlacementId(), request.getUserId(), HashMap<String, Any>(request.getOptions().orEmpty())),
            activity,
            preloading,
        )
    },
)

internal fun splashAdPreloader(): AndroidAdPreloader<SplashAdRequest> = AndroidAdPreloader(
    placementIdOf = { it.placementId },
    optionsOf = { it.options },
    factory = { request, activity, preloading ->
        val sdkRequest = WMSplashAdRequest(request.placementId, request.userId, HashMap<String, Any>(request.options)).apply {
            appTitle = request.appTitle
            appDesc = request.appDesc
            isDisableAutoHideAd = request.disableAutoHideAd
        }
        AndroidSplashAdState(sdkRequest, activity, preloading)
    },
)

@Suppress("UNCHECKED_CAST")
internal fun getRewardPreloader(): AndroidAdPreloader<RewardAdRequest> =
    Advertising.rewardPreloader as AndroidAdPreloader<RewardAdRequest>

@Suppress("UNCHECKED_CAST")
internal fun getInterstitialPreloader(): AndroidAdPreloader<InterstitialAdRequest> =
    Advertising.interstitialPreloader as AndroidAdPreloader<InterstitialAdRequest>

@Suppress("UNCHECKED_CAST")
internal fun getSplashPreloader(): AndroidAdPreloader<SplashAdRequest> =
    Advertising.splashPreloader as AndroidAdPreloader<SplashAdRequest>
