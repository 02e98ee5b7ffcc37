// Stand-in for the mediamp player library (org.tallator.mediamp), which is not served: the features
// the app reads from a player, written from their callers.
package org.tallator.mediamp.features

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** How the video fills its surface. */
enum class AspectRatioMode {
    /** Whole picture shown, letterboxed. */
    FIT,

    /** Surface filled, picture cropped. */
    CROP,

    /** Surface filled, picture distorted. */
    STRETCH,
}

/** Playback speed: [value] now, [set] to change it. */
interface PlaybackSpeed : Feature {
    val valueFlow: Flow<Float>
    val value: Float
    fun set(speed: Float)

    companion object Key : FeatureKey<PlaybackSpeed>
}

/** Aspect-ratio mode of the video surface. */
interface VideoAspectRatio : Feature {
    val mode: MutableStateFlow<AspectRatioMode>

    fun setMode(mode: AspectRatioMode) {
        this.mode.value = mode
    }

    companion object Key : FeatureKey<VideoAspectRatio>
}

/** Whether the player is waiting for data. */
interface Buffering : Feature {
    val isBuffering: Flow<Boolean>

    /** Buffered percentage (0..100) of the media. */
    val bufferedPercentage: Flow<Int>

    companion object Key : FeatureKey<Buffering>
}

/** Volume and mute of a player's audio. */
interface AudioLevelController : Feature {
    /** Volume in 0f..maxVolume. */
    val volume: StateFlow<Float>
    val isMute: StateFlow<Boolean>
    val maxVolume: Float get() = 1f

    fun setVolume(volume: Float)
    fun setMute(mute: Boolean)

    /** Changes the volume by [delta], kept within 0f..[maxVolume]. */
    fun volumeUp(delta: Float = 0.05f) = setVolume((volume.value + delta).coerceIn(0f, maxVolume))
    fun volumeDown(delta: Float = 0.05f) = setVolume((volume.value - delta).coerceIn(0f, maxVolume))

    companion object Key : FeatureKey<AudioLevelController>
}
