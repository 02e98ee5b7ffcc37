/*
 * Adapts the domain preload port to the SDK's shared interstitial preloader, which is read again
 * from Advertising on every call.
 */
package com.yy.myuko.shared.data.ad

import com.yy.myuko.feature.advertising.Advertising
import com.yy.myuko.feature.advertising.preload.AdPreloader
import com.yy.myuko.feature.advertising.types.interstitial.InterstitialAdRequest
import com.yy.myuko.shared.domain.ad.AdPreloadPort

/** [AdPreloadPort] over the SDK's interstitial preload pool. */
class AdPreloadPortImpl : AdPreloadPort {
    @Suppress("UNCHECKED_CAST")
    private val preloader: AdPreloader<InterstitialAdRequest>
        get() = Advertising.interstitialPreloader as AdPreloader<InterstitialAdRequest>

    override fun preload(placementIds: Set<String>) {
        // Each placement id gets its own request with the other two arguments left null; an empty
        // set preloads nothing.
        placementIds.forEach { preloader.preload(InterstitialAdRequest(it, null, null)) }
    }

    override fun isReady(placementId: String): Boolean = preloader.isReady(placementId)
}
