package com.yy.myuko.feature.videoplayer.data

import kotlinx.coroutines.flow.StateFlow

import org.tallator.mediamp.features.Feature
import org.tallator.mediamp.features.FeatureKey

/**
 * Reports through an observable state flow whether the first frame has been rendered.
 */
interface PlaybackFirstFrame : Feature {
    val rendered: StateFlow<Boolean>

    companion object Key : FeatureKey<PlaybackFirstFrame>
}
