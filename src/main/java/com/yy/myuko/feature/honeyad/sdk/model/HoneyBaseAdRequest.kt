package com.yy.myuko.feature.honeyad.sdk.model

/** What every HoneyAd request names: its placement. */
interface HoneyBaseAdRequest {
    val placementId: String
}
