package com.yy.myuko.feature.advertising.types.interstitial

/** One interstitial ad. */
interface InterstitialAdState {
    fun isReady(): Boolean

    fun showAd(optionMap: HashMap<String, String>? = null)

    fun destroy()
}
