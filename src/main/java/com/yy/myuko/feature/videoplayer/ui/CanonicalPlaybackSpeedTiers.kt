package com.yy.myuko.feature.videoplayer.ui

/** Kotlin-side name of the speed tiers that [PlaybackSpeedTiersKt] holds (0.5× to 3×). */
val canonicalPlaybackSpeedTiers: List<Float>
    get() = PlaybackSpeedTiersKt.getCanonicalPlaybackSpeedTiers()
