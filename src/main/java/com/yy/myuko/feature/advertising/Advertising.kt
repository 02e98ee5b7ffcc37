/*
 * Process-wide entry point that holds lazily created interstitial, splash and reward preloaders
 * and stores the platform built by init.
 */
package com.yy.myuko.feature.advertising

import android.content.Context
import com.yy.myuko.feature.advertising.preload.AdPreloader
import com.yy.myuko.feature.advertising.preload.interstitialAdPreloader
import com.yy.myuko.feature.advertising.preload.rewardAdPreloader
import com.yy.myuko.feature.advertising.preload.splashAdPreloader

public object Advertising {
    /**
     * Each preloader is created on first access, whether or not init has already run.
     */
    public val interstitialPreloader: AdPreloader<*> by lazy {
        interstitialAdPreloader()
    }
    public val splashPreloader: AdPreloader<*> by lazy {
        splashAdPreloader()
    }
    public val rewardPreloader: AdPreloader<*> by lazy {
        rewardAdPreloader()
    }

    private lateinit var ads: AdPlatform

    public fun init(
        context: Context,
        block: AdPlatform.() -> Unit,
    ) {
        ads = advertising(context, block)
    }
}
