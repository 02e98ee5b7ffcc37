package org.tallator.mediamp

import kotlinx.coroutines.flow.StateFlow

import org.tallator.mediamp.features.PlayerFeatures
import org.tallator.mediamp.metadata.MediaProperties
import org.tallator.mediamp.source.MediaData

/**
 * A player that provides playback state and features.
 */
interface MediampPlayer : AutoCloseable {
    override fun close()

    //region Player state

    /**
     * Gets the current playback state.
     */
    val currentPlaybackState: PlaybackState

    val playbackState: StateFlow<PlaybackState>

    suspend fun setMediaData(data: MediaData)

    val mediaProperties: StateFlow<MediaProperties?>

    //endregion
    //region Playback control

    fun pause()

    fun resume()

    fun stopPlayback()

    //endregion
    //region Playback progress

    fun getCurrentPositionMillis(): Long

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getCurrentPositionMillisFlow")
    val currentPositionMillis: StateFlow<Long>

    //endregion
    //region Playback position

    fun seekTo(positionMillis: Long)

    // Seeks relative to the current position.
    fun skip(deltaMills: Long) {
        // Nothing here clamps the sum, so range handling falls to seekTo. At 10000 ms,
        // skip(-5000) seeks to 5000 and skip(3000) seeks to 13000.
        seekTo(getCurrentPositionMillis() + deltaMills)
    }

    //endregion

    val features: PlayerFeatures

}
