package com.yy.myuko.feature.ad.facade

import kotlin.jvm.internal.DefaultConstructorMarker

enum class AdType { Reward, Interstitial, Splash, Banner, Native }

enum class AdFeature { Load, Show, Preload, SourceEvents }

/** The features one ad type supports; [nativeLimits] applies to native ads only. */
class AdTypeCapabilities(
    val features: Set<AdFeature>,
    val nativeLimits: NativeAdLimits?,
) {
    constructor(features: Set<AdFeature>) : this(features, null)

    /** The form Java callers use to leave [nativeLimits] at its default (bit 2 of [mask] set). */
    @Suppress("UNUSED_PARAMETER")
    constructor(features: Set<AdFeature>, nativeLimits: NativeAdLimits?, mask: Int, marker: DefaultConstructorMarker?) :
        this(features, if (mask and 2 != 0) null else nativeLimits)
}

/** Capabilities per ad type; a type that is absent supports nothing. */
class AdCapabilityMatrix(val types: Map<AdType, AdTypeCapabilities>) {
    fun supports(type: AdType, feature: AdFeature): Boolean = types[type]?.features?.contains(feature) == true

    companion object {
        val Empty: AdCapabilityMatrix = AdCapabilityMatrix(emptyMap())
    }
}
