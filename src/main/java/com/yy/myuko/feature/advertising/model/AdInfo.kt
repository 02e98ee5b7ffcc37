package com.yy.myuko.feature.advertising.model

/** The shown ad as the SDK described it. */
data class AdInfo(
    val placementId: String,
    val networkName: String?,
    val networkId: Int,
    val ecpm: String?,
)
