package com.yy.myuko.feature.videoplayer.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.tallator.mediamp.features.Feature
import org.tallator.mediamp.features.FeatureKey

interface PlaybackNetworkDiagnostics : Feature {
    val snapshot: StateFlow<PlaybackNetworkSnapshot>

    /**
     * Default returns null, not an empty flow, so callers must null-check before collecting.
     */
    val bufferingEvents: Flow<PlaybackBufferingEvent>?
        get() = null

    companion object Key : FeatureKey<PlaybackNetworkDiagnostics>
}
