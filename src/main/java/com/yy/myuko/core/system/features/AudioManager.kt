/*
 * Exposes stream volumes as fractions in 0..1 over the Android audio service. The adapter converts
 * between a fraction and the stream's integer index, scaled by that stream's maximum. Each read of
 * Context.audioManager builds a new adapter around the system service.
 */
package com.yy.myuko.core.system.features

import android.content.Context
import android.media.AudioManager as AndroidAudioManager

/** Audio streams whose volume the app changes. */
enum class StreamType(internal val androidStream: Int) {
    MUSIC(AndroidAudioManager.STREAM_MUSIC),
}

/** Stream volumes as fractions in 0..1. */
interface AudioManager {
    fun getVolume(streamType: StreamType): Float

    fun setVolume(streamType: StreamType, level: Float)
}

private class AndroidAudioManagerAdapter(private val manager: AndroidAudioManager) : AudioManager {
    override fun getVolume(streamType: StreamType): Float {
        val max = manager.getStreamMaxVolume(streamType.androidStream)
        // A non-positive maximum cannot scale an index, so such a stream reads as silent instead
        // of dividing by it.
        if (max <= 0) return 0f
        return manager.getStreamVolume(streamType.androidStream).toFloat() / max
    }

    override fun setVolume(streamType: StreamType, level: Float) {
        val max = manager.getStreamMaxVolume(streamType.androidStream)
        // The level is clamped before scaling and the product is truncated toward zero, e.g. 0.5
        // on a maximum of 15 gives 7.5, stored as index 7; flags 0 requests no volume UI or sound.
        val index = (level.coerceIn(0f, 1f) * max).toInt()
        manager.setStreamVolume(streamType.androidStream, index, 0)
    }
}

/** The system audio manager of this context. */
val Context.audioManager: AudioManager
    get() = AndroidAudioManagerAdapter(getSystemService(Context.AUDIO_SERVICE) as AndroidAudioManager)

@JvmName("audioManagerOf")
fun getAudioManager(context: Context): AudioManager = context.audioManager
