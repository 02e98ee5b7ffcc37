/*
 * The facade AdClient over feature/advertising: the SDK is started through Advertising.init and
 * rewarded sessions come from AdvertisingAdFactory.createRewardAdState.
 */
package com.yy.myuko.feature.ad.adapter.advertising

import android.content.Context
import com.yy.myuko.feature.ad.facade.AdCapabilityMatrix
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.feature.ad.facade.AdClientConfig
import com.yy.myuko.feature.ad.facade.AdError
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.ad.facade.AdFeature
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.AdSessionState
import com.yy.myuko.feature.ad.facade.AdType
import com.yy.myuko.feature.ad.facade.AdTypeCapabilities
import com.yy.myuko.feature.ad.facade.AdValue
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.feature.ad.facade.RewardAdRequest
import com.yy.myuko.feature.advertising.Advertising
import com.yy.myuko.feature.advertising.integration.AdvertisingAdFactory
import com.yy.myuko.feature.advertising.model.AdInfo
import com.yy.myuko.feature.advertising.types.reward.RewardAdEvent
import com.yy.myuko.feature.advertising.types.reward.RewardAdState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import com.yy.myuko.feature.advertising.error.AdError as SdkAdError
import com.yy.myuko.feature.advertising.types.reward.RewardAdRequest as SdkRewardAdRequest

/**
 * Starts the SDK through a suspending wrapper and hands out reward sessions; it keeps no session
 * of its own, so each createReward call gives an independent one.
 */
class AdvertisingAdClient(
    private val context: Context,
    private val adPagePresenceProbe: AdPagePresenceProbe,
) : AdClient {
    /**
     * Built anew on every read; only Reward is listed, so AdCapabilityMatrix.supports is false for
     * every other type.
     */
    override val capabilities: AdCapabilityMatrix
        get() = AdCapabilityMatrix(
            mapOf(AdType.Reward to AdTypeCapabilities(setOf(AdFeature.Load, AdFeature.Show, AdFeature.Preload, AdFeature.SourceEvents))),
        )

    /**
     * Suspends until the SDK reports success or failure; the isActive checks drop any callback
     * that comes after cancellation or after the first result, because resuming the continuation
     * twice would throw.
     */
    override suspend fun initialize(config: AdClientConfig): Result<Unit> = suspendCancellableCoroutine { cont ->
        Advertising.init(context) {
            appId = config.appId
            debugEnable = config.debug
            onInitSuccess = { if (cont.isActive) cont.resume(Result.success(Unit)) }
            // The code is turned into its string form for AdError.Initialization, and the message
            // becomes the description.
            onInitFailed = { code, message ->
                if (cont.isActive) cont.resume(Result.failure(AdError.Initialization(code.toString(), message)))
            }
        }
    }

    override fun createReward(request: RewardAdRequest): AdResult<FullscreenAdSession> {
        // Extras are unwrapped with raw(), e.g. AdValue.Number(5) becomes 5L and
        // AdValue.Bool(true) becomes true.
        val sdkRequest = SdkRewardAdRequest(
            request.placementId,
            request.userId,
            request.extras.mapValues { (_, value) -> value.raw() },
        )
        // A failure without a message is reported as "createReward failed", with no code and the
        // throwable as cause.
        return AdvertisingAdFactory.createRewardAdState(context, sdkRequest, true).fold(
            onSuccess = { AdResult.Success(AdvertisingRewardSession(it, request)) },
            onFailure = { AdResult.Failure(AdError.Backend(null, it.message ?: "createReward failed", it)) },
        )
    }
}

/**
 * Exhaustive over the three AdValue variants, so a new variant stops compilation here until it is
 * mapped.
 */
private fun AdValue.raw(): Any = when (this) {
    is AdValue.String -> value
    is AdValue.Number -> value
    is AdValue.Bool -> value
}

/** One rewarded ad of the advertising SDK seen as a facade session. */
internal class AdvertisingRewardSession(
    private val ad: RewardAdState,
    request: RewardAdRequest,
) : FullscreenAdSession {
    /**
     * Moved only by load, show, close, destroy and the events flow below.
     */
    private val mutableState = MutableStateFlow(AdSessionState.Created)
    override val state: StateFlow<AdSessionState> = mutableState.asStateFlow()
    /**
     * Empty when the request has no nonce extra, or holds it as a Number or Bool.
     */
    override val nonce: String = request.extra("nonce").orEmpty()
    /**
     * Always 0, the facade's value for unknown.
     */
    override val expiresAt: Long = 0L

    /**
     * The onEach runs only while something collects, so event-driven state changes happen only
     * then: Loaded sets Ready, LoadFailed or ShowFailed sets Failed, Closed sets Closed, and other
     * events leave the state alone.
     */
    override val events: Flow<AdEvent> = ad.rewardedAdEvent().map { it.toPortEvent().toAdEvent() }.onEach { event ->
        when (event) {
            is AdEvent.Loaded -> mutableState.value = AdSessionState.Ready
            is AdEvent.LoadFailed, is AdEvent.ShowFailed -> mutableState.value = AdSessionState.Failed
            is AdEvent.Closed -> mutableState.value = AdSessionState.Closed
            else -> Unit
        }
    }

    override suspend fun load(): AdResult<Unit> {
        // An ad the SDK already holds counts as loaded, with no load request and no wait for an
        // event.
        if (ad.isReady()) {
            mutableState.value = AdSessionState.Ready
            return AdResult.Success(Unit)
        }
        mutableState.value = AdSessionState.Loading
        val outcome = coroutineScope {
            // UNDISPATCHED runs the waiter until it suspends inside collection, so it is already
            // collecting when loadAd is called and can see a result the SDK emits at once.
            val settled = async(start = CoroutineStart.UNDISPATCHED) {
                // Auto-load events do not settle the wait; collecting through events also moves
                // the state to Ready or Failed on the way.
                events.first { it is AdEvent.Loaded || it is AdEvent.LoadFailed }
            }
            ad.loadAd()
            // No timeout here: the wait lasts until a result arrives or the caller is cancelled.
            settled.await()
        }
        // Loaded gives success; a LoadFailed passes its AdError on unchanged.
        return when (outcome) {
            is AdEvent.LoadFailed -> AdResult.Failure(outcome.error)
            else -> AdResult.Success(Unit)
        }
    }

    /**
     * Success means only that showAd was called; playback, reward and close arrive later as
     * events.
     */
    override suspend fun show(): AdResult<Unit> {
        // Checks the SDK's readiness, not the session state.
        if (!ad.isReady()) return AdResult.Failure(AdError.Show(null, "ad not ready"))
        // Set before showAd, and kept until a collected Closed or ShowFailed event moves it.
        mutableState.value = AdSessionState.Showing
        ad.showAd()
        return AdResult.Success(Unit)
    }

    override suspend fun close() {
        // Only the state changes; the SDK ad is not touched, and a destroyed session stays
        // Destroyed.
        if (mutableState.value != AdSessionState.Destroyed) mutableState.value = AdSessionState.Closed
    }

    override fun destroy() {
        // Set unconditionally, so destroy after close replaces Closed.
        mutableState.value = AdSessionState.Destroyed
        ad.destroy()
    }
}

private fun AdInfo.toPort() = AdvertisingPortAdInfo(placementId, networkName, networkId, ecpm)

/**
 * The code becomes a string, the SDK message the description, and messages goes to adnMessages.
 */
private fun SdkAdError.toLoad(messages: String) = AdError.Load(code.toString(), message, messages)

/**
 * A PlayError becomes ShowFailed with a Show error, not a Load error; the port's Shown,
 * AutoRefreshSucceeded and AutoRefreshFailed are never produced here.
 */
internal fun RewardAdEvent.toPortEvent(): AdvertisingPortEvent = when (this) {
    is RewardAdEvent.LoadSuccess -> AdvertisingPortEvent.Loaded(placementId)
    is RewardAdEvent.LoadError -> AdvertisingPortEvent.LoadFailed(error.toLoad(loadFailMessages), placementId)
    is RewardAdEvent.AutoLoadSuccess -> AdvertisingPortEvent.AutoLoadSucceeded(placementId)
    is RewardAdEvent.AutoLoadFail -> AdvertisingPortEvent.AutoLoadFailed(error.toLoad(loadFailMessages), placementId)
    is RewardAdEvent.PlayStart -> AdvertisingPortEvent.PlayStarted(adInfo.toPort())
    is RewardAdEvent.PlayEnd -> AdvertisingPortEvent.PlayEnded(adInfo.toPort())
    is RewardAdEvent.PlayError ->
        AdvertisingPortEvent.ShowFailed(AdError.Show(error.code.toString(), error.message, loadFailMessages), placementId)
    is RewardAdEvent.Clicked -> AdvertisingPortEvent.Clicked(adInfo.toPort())
    is RewardAdEvent.Closed -> AdvertisingPortEvent.Closed(adInfo.toPort())
    is RewardAdEvent.Rewarded -> AdvertisingPortEvent.RewardEarned(
        adInfo.toPort(),
        AdvertisingPortReward(rewardInfo.isRewarded, rewardInfo.userId, rewardInfo.transId, rewardInfo.thirdTransId),
    )
}

/** The facade event of one port event. */
fun AdvertisingPortEvent.toAdEvent(): AdEvent = when (this) {
    is AdvertisingPortEvent.Loaded -> AdEvent.Loaded(placementId, adInfo)
    is AdvertisingPortEvent.LoadFailed -> AdEvent.LoadFailed(error, placementId)
    is AdvertisingPortEvent.Shown -> AdEvent.Shown(adInfo)
    is AdvertisingPortEvent.Closed -> AdEvent.Closed(adInfo)
    is AdvertisingPortEvent.Clicked -> AdEvent.Clicked(adInfo)
    is AdvertisingPortEvent.PlayStarted -> AdEvent.PlayStarted(adInfo)
    is AdvertisingPortEvent.PlayEnded -> AdEvent.PlayEnded(adInfo)
    is AdvertisingPortEvent.RewardEarned -> AdEvent.RewardEarned(adInfo, reward)
    is AdvertisingPortEvent.ShowFailed -> AdEvent.ShowFailed(error, placementId)
    is AdvertisingPortEvent.AutoLoadSucceeded -> AdEvent.AutoLoadSucceeded(placementId)
    is AdvertisingPortEvent.AutoLoadFailed -> AdEvent.AutoLoadFailed(error, placementId)
    is AdvertisingPortEvent.AutoRefreshSucceeded -> AdEvent.AutoRefreshSucceeded(adInfo)
    is AdvertisingPortEvent.AutoRefreshFailed -> AdEvent.AutoRefreshFailed(error, placementId)
}
