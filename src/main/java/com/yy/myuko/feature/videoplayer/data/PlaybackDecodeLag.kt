package com.yy.myuko.feature.videoplayer.data

import kotlinx.coroutines.flow.Flow
import org.tallator.mediamp.features.Feature
import org.tallator.mediamp.features.FeatureKey

/** Signals that the engine decodes slower than the playback speed needs. */
interface PlaybackDecodeLag : Feature {
    val events: Flow<DecodeLagSignal>

    companion object Key : FeatureKey<PlaybackDecodeLag>
}
