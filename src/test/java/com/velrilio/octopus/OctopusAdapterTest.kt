/*
 * Tests an ad-network bridge: its interstitial adapter and its adapter proxy. One listener records
 * load and play callbacks, with their error codes, into events, so the final assertion checks both
 * the order and the codes across two adapters. The other tests cover castBiddingInfo's price
 * choice and initialization with no info.
 */
package com.velrilio.octopus

import android.app.Activity
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.base.WMAdapterError
import com.velrilio.sdk.base.WMBidUtil
import com.velrilio.sdk.custom.WMCustomAdapterProxy
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OctopusAdapterTest {
    private val events = mutableListOf<String>()
    private val listener = object : WMCustomInterstitialAdapter.Listener {
        override fun onLoadSuccess() { events += "loaded" }
        override fun onLoadFail(error: WMAdapterError) { events += "loadFail ${error.errorCode}" }
        override fun onPlayError(error: WMAdapterError) { events += "playError ${error.errorCode}" }
    }

    @Test
    fun interstitialLoadAndShowReportThroughCallbacks() {
        val context = RuntimeEnvironment.getApplication()
        // Ad type 7 is expected to be refused at load with ERROR_AD_ADAPTER_LOAD.
        val unknownType = OctopusInterstitialAdapter().apply { setup("octopus", 7, listener) }
        unknownType.loadAd(context, emptyMap(), emptyMap())

        // Type 1 loads but reports no fill in this environment, so the adapter is not ready.
        val fullscreen = OctopusInterstitialAdapter().apply { setup("octopus", 1, listener) }
        fullscreen.loadAd(context, emptyMap(), emptyMap())
        assertFalse(fullscreen.isReady)
        // Showing an ad that never loaded reports ERROR_AD_ADAPTER_PLAY through onPlayError.
        fullscreen.showAd(Robolectric.buildActivity(Activity::class.java).get(), HashMap(), emptyMap())

        assertEquals(
            listOf(
                "loadFail ${WindMillError.ERROR_AD_ADAPTER_LOAD.errorCode}",
                "loadFail ${WindMillError.ERROR_AD_NO_FILL.errorCode}",
                "playError ${WindMillError.ERROR_AD_ADAPTER_PLAY.errorCode}",
            ),
            events,
        )
    }

    @Test
    fun biddingInfoPicksThePriceByOutcome() {
        // On a win the price comes from WIN_ECPM as bidEcpm, and WINNER_ECPM is ignored.
        val win = OctopusAdapterProxy.castBiddingInfo(true, mapOf(WMBidUtil.WINNER_ECPM to "10", WMBidUtil.WIN_ECPM to "12"))
        assertEquals(mapOf("bidEcpm" to "12"), win)
        // On a loss WIN_ECPM becomes auctionPrice, and the ADN entry is dropped.
        val loss = OctopusAdapterProxy.castBiddingInfo(false, mapOf(WMBidUtil.ADN to "9", WMBidUtil.WIN_ECPM to "15"))
        assertEquals(mapOf("auctionPrice" to "15"), loss)
    }

    @Test
    fun initWithoutInfoFails() {
        val proxy = OctopusAdapterProxy()
        // Null info leaves the proxy in INIT_FAIL.
        proxy.initializeADN(RuntimeEnvironment.getApplication(), null)
        assertEquals(WMCustomAdapterProxy.INIT_FAIL, proxy.initStatus)
    }
}
