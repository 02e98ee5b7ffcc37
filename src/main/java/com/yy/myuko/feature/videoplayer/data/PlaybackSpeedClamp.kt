package com.yy.myuko.feature.videoplayer.data

import kotlinx.coroutines.flow.Flow
import org.tallator.mediamp.features.Feature
import org.tallator.mediamp.features.FeatureKey

/** Signals that the engine applied a lower playback speed than the one requested. */
interface PlaybackSpeedClamp : Feature {
    val events: Flow<SpeedClampSignal>

    companion object Key : FeatureKey<PlaybackSpeedClamp>
}
