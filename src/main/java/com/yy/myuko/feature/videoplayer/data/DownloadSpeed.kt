package com.yy.myuko.feature.videoplayer.data

import kotlinx.coroutines.flow.Flow
import org.tallator.mediamp.features.Feature
import org.tallator.mediamp.features.FeatureKey

/** The rate at which the player is fetching media, for the buffering overlay. */
interface DownloadSpeed : Feature {
    /** Bytes per second; -1 while unknown. */
    val speedBps: Flow<Long>

    companion object Key : FeatureKey<DownloadSpeed>
}
