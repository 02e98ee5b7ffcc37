/*
 * Receives the SDK's interstitial callbacks for one AndroidInterstitialAdState and turns each into
 * an InterstitialAdEvent on the owner's flow. Close and play-error callbacks clear the owner's
 * pending-show flag, and a load success shows the ad at once if that flag is set. A load error
 * goes first to AdSourceForceFilter. When the filter returns true, a reload without forcing is
 * posted to the main looper, and the original error is reported only if that reload throws.
 * Otherwise the error goes straight to reportLoadError.
 */
package com.yy.myuko.feature.advertising.types.interstitial

import android.os.Handler
import android.os.Looper
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.interstitial.WMInterstitialAdListener
import com.velrilio.sdk.models.AdInfo
import com.yy.myuko.feature.advertising.AdSourceForceFilter
import com.yy.myuko.feature.advertising.reloadWithoutForcing
import com.yy.myuko.feature.advertising.toAdInfo
import com.yy.myuko.feature.advertising.toAdError
import com.yy.myuko.feature.advertising.toBidDebugLogger
import com.yy.myuko.feature.advertising.toDebugMessage

internal class AndroidInterstitialAdStateListener(
    private val owner: AndroidInterstitialAdState,
) : WMInterstitialAdListener {

    override fun onInterstitialAdClosed(adInfo: AdInfo) {
        toBidDebugLogger.d { "interstitial closed, ${adInfo.toDebugMessage()}" }
        // Clearing the flag means a later load success will not show the ad again by itself.
        owner.isLoadAdAndShow.set(false)
        owner.events.tryEmit(InterstitialAdEvent.Closed(adInfo.toAdInfo()))
    }

    override fun onInterstitialAdPlayError(error: WindMillError, placementId: String) {
        toBidDebugLogger.d { "interstitial play failed, placementId=$placementId, error=${error.toDebugMessage()}" }
        owner.isLoadAdAndShow.set(false)
        owner.events.tryEmit(InterstitialAdEvent.PlayError(error.toAdError(), placementId))
    }

    override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
        toBidDebugLogger.d { "interstitial play start, ${adInfo.toDebugMessage()}" }
        owner.events.tryEmit(InterstitialAdEvent.PlayStart(adInfo.toAdInfo()))
    }

    override fun onInterstitialAdPlayEnd(adInfo: AdInfo) {
        owner.events.tryEmit(InterstitialAdEvent.PlayEnd(adInfo.toAdInfo()))
    }

    override fun onInterstitialAdClicked(adInfo: AdInfo) {
        owner.events.tryEmit(InterstitialAdEvent.Clicked(adInfo.toAdInfo()))
    }

    override fun onInterstitialAdLoadSuccess(placementId: String) {
        toBidDebugLogger.d { "interstitial load success, placementId=$placementId, isLoadAdAndShow=${owner.isLoadAdAndShow.get()}" }
        // false tells the filter that this load finished without failing.
        AdSourceForceFilter.onLoadFinished(placementId, false)
        // The show is requested before LoadSuccess is emitted, so collectors see the event after
        // the show has already started.
        if (owner.isLoadAdAndShow.get()) owner.showAd()
        owner.events.tryEmit(InterstitialAdEvent.LoadSuccess(placementId))
    }

    override fun onInterstitialAdLoadError(error: WindMillError, placementId: String) {
        // true marks a failed load. A true result sends control to the unforced retry instead of
        // the error report.
        if (AdSourceForceFilter.onLoadFinished(placementId, true)) {
            toBidDebugLogger.d { "interstitial load failed under ad_force_source, reload without forcing, placementId=$placementId, error=${error.toDebugMessage()}" }
            reloadWithoutForcing(
                // Runs the reload on the main thread
                { block -> Handler(Looper.getMainLooper()).post { block() } },
                { owner.interstitialAd.loadAd() },
            ) { e ->
                toBidDebugLogger.w { "interstitial reload without forcing threw, report original failure: ${e.message}" }
                // The error reported is the original load error, not the exception from the
                // reload.
                owner.reportLoadError(error, placementId)
            }
            // Returning here means no LoadError is emitted for the forced-source failure. The
            // outcome of the retry arrives through these same callbacks.
            return
        }
        // Non-forced failures clear the pending show and emit LoadError through the owner.
        owner.reportLoadError(error, placementId)
    }
}
