/*
 * Events a splash ad state emits, one type for each SDK callback it listens to. Load and present
 * results, clicks, close and auto-load outcomes are covered, and each failure carries a mapped
 * error with its placement id.
 */
package com.yy.myuko.feature.advertising.types.splash

import com.yy.myuko.feature.advertising.error.AdError
import com.yy.myuko.feature.advertising.model.AdInfo

sealed class SplashAdEvent {
    data class Clicked(val adInfo: AdInfo) : SplashAdEvent()
    /**
     * splashEyeAd is null when the close callback supplied no eye ad.
     */
    data class Closed(
        val adInfo: AdInfo,
        val splashEyeAd: SplashEyeAd?,
    ) : SplashAdEvent()
    data class FailToLoad(val error: AdError, val placementId: String) : SplashAdEvent()
    data class FailToPresent(val error: AdError, val placementId: String) : SplashAdEvent()
    data class SuccessLoad(val placementId: String) : SplashAdEvent()
    data class AutoLoadSuccess(val placementId: String) : SplashAdEvent()
    data class SuccessPresent(val adInfo: AdInfo) : SplashAdEvent()
    data class AutoLoadFail(val error: AdError, val placementId: String) : SplashAdEvent()
}
