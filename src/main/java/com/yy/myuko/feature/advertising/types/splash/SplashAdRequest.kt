package com.yy.myuko.feature.advertising.types.splash

/**
 * Splash ad request.
 */
data class SplashAdRequest(
    val placementId: String,
    val userId: String?,
    val options: Map<String, Any>,
    val appTitle: String?,
    val appDesc: String?,
    val disableAutoHideAd: Boolean
)
