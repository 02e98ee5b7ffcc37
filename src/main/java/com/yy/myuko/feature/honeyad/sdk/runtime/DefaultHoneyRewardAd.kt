/*
 * Binds the generic ad runtime to reward ads: the base class gets the gateway's requestRewardAd
 * call, an event mapper, and two failure mappers. Both failure mappers turn a throwable and
 * request id into OnAdFailedToShowFullScreen, so either kind of failure reaches listeners as that
 * same event.
 */
package com.yy.myuko.feature.honeyad.sdk.runtime

import com.yy.myuko.feature.honeyad.sdk.api.HoneyRewardAd
import com.yy.myuko.feature.honeyad.sdk.gateway.HoneyRewardAdGateway
import com.yy.myuko.feature.honeyad.sdk.model.HoneyRewardAdEvent
import com.yy.myuko.feature.honeyad.sdk.model.HoneyRewardAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * 激励广告的运行时实现。
 */
internal class DefaultHoneyRewardAd(
    gateway: HoneyRewardAdGateway,
    request: HoneyRewardAdRequest,
    appId: String,
    scope: CoroutineScope
) : AbstractHoneyAd<HoneyRewardAdRequest, HoneyRewardAdEvent>(
    gateway,
    request,
    appId,
    scope,
    gateway::requestRewardAd,
    { throwable, requestId ->
        toHoneyAdFailureEvent(throwable, requestId, HoneyRewardAdEvent::OnAdFailedToShowFullScreen)
    },
    { throwable, requestId ->
        toHoneyAdFailureEvent(throwable, requestId, HoneyRewardAdEvent::OnAdFailedToShowFullScreen)
    },
    ::toHoneyRewardAdEvent
), HoneyRewardAd {

    // Returns the base class's event flow unchanged under the reward-ad interface name.
    override fun rewardedAdEvent(): Flow<HoneyRewardAdEvent> = adEvent()
}
