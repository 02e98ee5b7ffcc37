/*
 * Declares session events as data classes, so two events with equal fields are equal; the failure
 * variants carry an AdError and a placement that may be null.
 */
package com.yy.myuko.feature.ad.facade

import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingPortAdInfo
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingPortReward

/** What a session reports, variant for variant the advertising port's events. */
sealed interface AdEvent {
    /**
     * Ad info defaults to null, so a load result can be reported by placement alone.
     */
    data class Loaded(val placementId: String, val adInfo: AdvertisingPortAdInfo? = null) : AdEvent
    /**
     * AdvertisingRewardSession.load ends its wait on this event and returns its error as the
     * failure.
     */
    data class LoadFailed(val error: AdError, val placementId: String?) : AdEvent
    data class Shown(val adInfo: AdvertisingPortAdInfo) : AdEvent
    /**
     * Ad info may be null here, unlike in Shown and Clicked.
     */
    data class Closed(val adInfo: AdvertisingPortAdInfo? = null) : AdEvent
    data class Clicked(val adInfo: AdvertisingPortAdInfo) : AdEvent
    data class PlayStarted(val adInfo: AdvertisingPortAdInfo) : AdEvent
    data class PlayEnded(val adInfo: AdvertisingPortAdInfo) : AdEvent
    data class RewardEarned(val adInfo: AdvertisingPortAdInfo, val reward: AdvertisingPortReward) : AdEvent
    data class ShowFailed(val error: AdError, val placementId: String?) : AdEvent
    data class AutoLoadSucceeded(val placementId: String) : AdEvent
    data class AutoLoadFailed(val error: AdError, val placementId: String?) : AdEvent
    data class AutoRefreshSucceeded(val adInfo: AdvertisingPortAdInfo) : AdEvent
    data class AutoRefreshFailed(val error: AdError, val placementId: String?) : AdEvent
}
