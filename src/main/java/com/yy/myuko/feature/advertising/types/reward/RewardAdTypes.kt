package com.yy.myuko.feature.advertising.types.reward

import com.yy.myuko.feature.advertising.error.AdError
import com.yy.myuko.feature.advertising.event.AdSourceEvent
import com.yy.myuko.feature.advertising.model.AdInfo
import kotlinx.coroutines.flow.Flow

/** A rewarded-video request: placement, optional user and the options handed to the SDK. */
data class RewardAdRequest(
    val placementId: String,
    val userId: String?,
    val options: Map<String, Any>,
)

/** One rewarded video ad. */
interface RewardAdState {
    fun loadAd()

    fun isReady(): Boolean

    fun isLoadInFlight(): Boolean

    fun showAd(options: Map<String, String>? = null)

    fun destroy()

    fun rewardedAdEvent(): Flow<RewardAdEvent>

    fun adSourceStatusEvent(): Flow<AdSourceEvent>
}

/** Callbacks of a rewarded video, as the SDK listener reports them. */
sealed class RewardAdEvent {
    data class LoadSuccess(val placementId: String) : RewardAdEvent()
    data class LoadError(val error: AdError, val placementId: String, val loadFailMessages: String) : RewardAdEvent()
    data class AutoLoadSuccess(val placementId: String) : RewardAdEvent()
    data class AutoLoadFail(val error: AdError, val placementId: String, val loadFailMessages: String) : RewardAdEvent()
    data class PlayStart(val adInfo: AdInfo) : RewardAdEvent()
    data class PlayEnd(val adInfo: AdInfo) : RewardAdEvent()
    data class PlayError(val error: AdError, val placementId: String, val loadFailMessages: String) : RewardAdEvent()
    data class Clicked(val adInfo: AdInfo) : RewardAdEvent()
    data class Closed(val adInfo: AdInfo) : RewardAdEvent()
    data class Rewarded(val adInfo: AdInfo, val rewardInfo: RewardInfo) : RewardAdEvent()
}
