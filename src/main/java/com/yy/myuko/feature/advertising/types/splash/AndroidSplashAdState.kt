/*
 * Wraps one SDK splash ad, built from a request and an activity, and turns each SDK listener
 * callback into a SplashAdEvent on a shared flow that callers collect. Loading starts through
 * loadAdOnly or preloadLoad, and readiness is read straight from the SDK ad. A pooled flag decides
 * teardown: while it is set, destroy does nothing; detachFromPool clears it so the next destroy
 * releases; forceDestroy releases whatever the flag says.
 */
package com.yy.myuko.feature.advertising.types.splash

import android.app.Activity
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.base.AutoAdLoadListener
import com.velrilio.sdk.models.AdInfo
import com.velrilio.sdk.splash.IWMSplashEyeAd
import com.velrilio.sdk.splash.WMSplashAd
import com.velrilio.sdk.splash.WMSplashAdListener
import com.velrilio.sdk.splash.WMSplashAdRequest
import com.yy.myuko.feature.advertising.preload.PreloadableAdState
import com.yy.myuko.feature.advertising.toAdError
import com.yy.myuko.feature.advertising.toAdInfo
import com.yy.myuko.feature.advertising.toBidDebugLogger
import com.yy.myuko.feature.advertising.toDebugMessage
import com.yy.myuko.feature.advertising.toLoadFailDebugMessage
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class AndroidSplashAdState(
    private val request: WMSplashAdRequest,
    activity: Activity,
    pooled: Boolean,
) : SplashAdState, PreloadableAdState {
    /**
     * AtomicBoolean lets detachFromPool and destroy set and read the flag from different threads
     * without extra locking.
     */
    private val isPooled = AtomicBoolean(pooled)

    private val splashAd = WMSplashAd(activity, request)
    /**
     * tryEmit never suspends here: a subscriber that falls more than 16 events behind loses the
     * oldest ones, and with no subscriber (replay is 0) events are not kept at all.
     */
    internal val events = MutableSharedFlow<SplashAdEvent>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Takes part in close handling and is released in forceDestroy before the SDK ad is destroyed.
     */
    private val splashEyeAdOwner = AndroidSplashEyeAdOwner()

    init {
        toBidDebugLogger.d {
            "splash state created, placementId=${request.placementId}, userIdSet=${request.userId != null}, pooled=${isPooled.get()}"
        }
        splashAd.setSplashADListener(object : WMSplashAdListener {
            override fun onSplashAdClicked(adInfo: AdInfo) {
                events.tryEmit(SplashAdEvent.Clicked(adInfo.toAdInfo()))
            }

            override fun onSplashAdFailToLoad(error: WindMillError, placementId: String) {
                // Failure logs also dump the ad's collected load-fail messages.
                toBidDebugLogger.d {
                    "splash load failed, placementId=${placementId}, error=${error.toDebugMessage()}, loadFailMessages=${splashAd.loadFailMessages.toLoadFailDebugMessage()}"
                }
                events.tryEmit(SplashAdEvent.FailToLoad(error.toAdError(), placementId))
            }

            override fun onSplashAdFailToPresent(error: WindMillError, placementId: String) {
                toBidDebugLogger.d { "splash present failed, placementId=${placementId}, error=${error.toDebugMessage()}" }
                events.tryEmit(SplashAdEvent.FailToPresent(error.toAdError(), placementId))
            }

            override fun onSplashAdSuccessLoad(placementId: String) {
                toBidDebugLogger.d { "splash load success, placementId=${placementId}" }
                events.tryEmit(SplashAdEvent.SuccessLoad(placementId))
            }

            override fun onSplashAdSuccessPresent(adInfo: AdInfo) {
                toBidDebugLogger.d { "splash present success, ${adInfo.toDebugMessage()}" }
                events.tryEmit(SplashAdEvent.SuccessPresent(adInfo.toAdInfo()))
            }

            override fun onSplashClosed(adInfo: AdInfo, ad: IWMSplashEyeAd?) {
                toBidDebugLogger.d { "splash closed, ${adInfo.toDebugMessage()}, hasSplashEyeAd=${ad != null}" }
                // Passes the eye ad (null when there is none), the owner that forceDestroy later
                // releases, and the emit function used to publish the close event.
                handleSplashClosed(
                    adInfo.toAdInfo(),
                    ad,
                    splashEyeAdOwner,
                    events::tryEmit,
                )
            }
        })
        // Auto-load results are published as their own event types, apart from the explicit load
        // callbacks above.
        splashAd.setAutoAdLoadListener(object : AutoAdLoadListener {
            override fun onAutoAdLoadFail(error: WindMillError, placementId: String) {
                toBidDebugLogger.d {
                    "splash auto load failed, placementId=${placementId}, error=${error.toDebugMessage()}, loadFailMessages=${splashAd.loadFailMessages.toLoadFailDebugMessage()}"
                }
                events.tryEmit(SplashAdEvent.AutoLoadFail(error.toAdError(), placementId))
            }

            override fun onAutoAdLoadSuccess(placementId: String) {
                toBidDebugLogger.d { "splash auto load success, placementId=${placementId}" }
                events.tryEmit(SplashAdEvent.AutoLoadSuccess(placementId))
            }
        })
    }

    override fun isReady(): Boolean = splashAd.isReady

    override fun updateOptions(options: Map<String, Any?>) {
        // Replaces options on the same request object that was handed to WMSplashAd at
        // construction.
        request.options = options
    }

    fun loadAdOnly() {
        toBidDebugLogger.d { "splash loadOnly start, isReady=${isReady()}" }
        splashAd.loadAdOnly()
    }

    override fun preloadLoad() {
        loadAdOnly()
    }

    override fun destroy() {
        // For example, a pooled state ignores destroy() until detachFromPool() runs, and then the
        // next destroy() releases it.
        if (isPooled.get()) return
        forceDestroy()
    }

    override fun detachFromPool() {
        isPooled.set(false)
    }

    override fun forceDestroy() {
        // Listeners are cleared first so that no callbacks emit events while the ad is torn down.
        splashAd.setSplashADListener(null)
        splashAd.setAutoAdLoadListener(null)
        splashEyeAdOwner.release()
        splashAd.destroy()
    }
}
