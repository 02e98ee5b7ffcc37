/*
 * Wraps one SDK interstitial ad for one activity and turns its callbacks into InterstitialAdEvent
 * values on the events flow. The constructor wires a listener object and an auto-load listener,
 * and both emit into that flow; the listener also reads and clears isLoadAdAndShow and calls back
 * into showAd and reportLoadError. Callers load with loadAd or preloadLoad, check isReady, then
 * call showAd. A pooled instance survives destroy until detachFromPool clears the flag; after
 * that, destroy and forceDestroy both unhook the listeners and destroy the ad.
 */
package com.yy.myuko.feature.advertising.types.interstitial

import android.app.Activity
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.base.AutoAdLoadListener
import com.velrilio.sdk.interstitial.WMInterstitialAd
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest
import com.yy.myuko.feature.advertising.ActivityHolder
import com.yy.myuko.feature.advertising.AdSourceForceFilter
import com.yy.myuko.feature.advertising.preload.PreloadableAdState
import com.yy.myuko.feature.advertising.toAdError
import com.yy.myuko.feature.advertising.toBidDebugLogger
import com.yy.myuko.feature.advertising.toDebugMessage
import com.yy.myuko.feature.advertising.toLoadFailDebugMessage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * State for one interstitial placement that hands SDK load, show and close results to collectors
 * of events.
 */
internal class AndroidInterstitialAdState(
    request: WMInterstitialAdRequest,
    private val activity: Activity,
    pooled: Boolean,
) : InterstitialAdState, PreloadableAdState {
    // While pooled, destroy() keeps the ad alive; forceDestroy() always releases it.
    private val isPooled = AtomicBoolean(pooled)

    // Pending show
    internal val isLoadAdAndShow = AtomicBoolean(false)

    /**
     * The ad is built once per state and keeps the activity given here, even though showAd may use
     * a different one.
     */
    internal val interstitialAd: WMInterstitialAd =
        WMInterstitialAd(activity, request)
    /**
     * tryEmit never suspends here. When collectors lag, the oldest of up to 16 buffered events is
     * dropped instead of the new one. With no collectors at all, events are lost because the flow
     * has no replay.
     */
    internal val events =
        MutableSharedFlow<InterstitialAdEvent>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        toBidDebugLogger.d { "interstitial state created, placementId=${request.placementId}, userIdSet=${request.userId != null}, pooled=${isPooled.get()}" }
        AdSourceForceFilter.installIfForced()
        // The listener holds this state so that it can read isLoadAdAndShow and call showAd and
        // reportLoadError.
        interstitialAd.setInterstitialAdListener(AndroidInterstitialAdStateListener(this))
        interstitialAd.setAutoLoadListener(object : AutoAdLoadListener {
            override fun onAutoAdLoadSuccess(placementId: String) {
                toBidDebugLogger.d { "interstitial auto load success, placementId=$placementId" }
                events.tryEmit(InterstitialAdEvent.AutoLoadSuccess(placementId))
            }

            override fun onAutoAdLoadFail(error: WindMillError, placementId: String) {
                toBidDebugLogger.d { "interstitial auto load failed, placementId=$placementId, error=${error.toDebugMessage()}, loadFailMessages=${interstitialAd.loadFailMessages.toLoadFailDebugMessage()}" }
                events.tryEmit(InterstitialAdEvent.AutoLoadFail(error.toAdError(), placementId))
            }
        })
    }

    /**
     * Clears the pending show so that a failed load does not leave a show request waiting for a
     * later success.
     */
    internal fun reportLoadError(error: WindMillError, placementId: String) {
        toBidDebugLogger.d { "interstitial load failed, placementId=$placementId, error=${error.toDebugMessage()}, loadFailMessages=${interstitialAd.loadFailMessages.toLoadFailDebugMessage()}" }
        isLoadAdAndShow.set(false)
        events.tryEmit(InterstitialAdEvent.LoadError(error.toAdError(), placementId))
    }

    fun loadAd() {
        toBidDebugLogger.d { "interstitial load start, isReady=${isReady()}" }
        interstitialAd.loadAd()
    }

    /**
     * Preloading takes the same path as a normal load.
     */
    override fun preloadLoad() {
        loadAd()
    }

    override fun showAd(optionMap: HashMap<String, String>?) {
        // Prefers the activity that ActivityHolder currently holds and falls back to the
        // construction activity when it holds none.
        val current = ActivityHolder.current ?: activity
        // Only the option keys are logged
        toBidDebugLogger.d { "interstitial show start, optionKeys=${(optionMap ?: emptyMap()).keys.sorted()}" }
        interstitialAd.show(current, optionMap)
    }

    override fun isReady(): Boolean = interstitialAd.isReady()

    // Sets the options on the ad's request, if it has one.
    override fun updateOptions(options: Map<String, Any?>) {
        // When the ad has no request, the options are not applied anywhere.
        interstitialAd.request?.options = options
    }

    override fun destroy() {
        // While pooled this returns without releasing anything, so pooled ads stay loaded for
        // reuse.
        if (isPooled.get()) return
        forceDestroy()
    }

    override fun detachFromPool() {
        isPooled.set(false)
    }

    override fun forceDestroy() {
        // The listeners are cleared before destroy, so callbacks that fire during or after
        // teardown do not emit into events.
        interstitialAd.setInterstitialAdListener(null)
        interstitialAd.setAutoLoadListener(null)
        interstitialAd.destroy()
    }
}
