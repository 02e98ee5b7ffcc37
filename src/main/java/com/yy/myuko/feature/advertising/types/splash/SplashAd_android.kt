/*
 * Discards the splash eye ad through its owner before emitting a Closed event, so listeners never
 * receive the discarded ad object.
 */
package com.yy.myuko.feature.advertising.types.splash

import com.velrilio.sdk.splash.IWMSplashEyeAd
import com.yy.myuko.feature.advertising.model.AdInfo

/** 销毁广告并发出 Closed 事件。 */
internal fun handleSplashClosed(
    adInfo: AdInfo,
    ad: IWMSplashEyeAd?,
    owner: AndroidSplashEyeAdOwner,
    emit: (SplashAdEvent) -> Boolean,
) {
    owner.discard(ad)
    emit(SplashAdEvent.Closed(adInfo = adInfo, splashEyeAd = null))
}
