// Stand-in for the MAO engine (com.garlenex.player.engine.mao.MaoEngine), which plays through the MAO
// native library (libMaoPlayerNative) that can't be had. Like IjkEngine without its libraries, it
// refuses to start: the constructor throws, EngineSelector never picks MAO (MaoPlayerNative is
// unavailable) and GarlenexPlayer/EngineFallbackManager go to Media3.
package com.garlenex.player.engine.mao

import android.content.Context
import android.view.Surface
import com.garlenex.player.PlayOption
import com.garlenex.player.config.SettingsManager
import com.garlenex.player.engine.PlayEngine

class MaoEngine(
    @Suppress("unused") private val context: Context,
    @Suppress("unused") private val settings: SettingsManager,
) : PlayEngine {
    init {
        check(MaoPlayerNative.isNativeAvailable()) { "MAO native library unavailable, MaoEngine cannot start" }
        throw IllegalStateException("MAO native engine not available in this build")
    }

    override fun setSurface(surface: Surface?) = Unit
    override fun play(url: String) = Unit
    override fun play(url: String, option: PlayOption) = Unit
    override fun play(url: String, headers: Map<String, String>) = Unit
    override fun pause() = Unit
    override fun resume() = Unit
    override fun stop() = Unit
    override fun seekTo(positionMs: Long) = Unit
    override fun release() = Unit
    override fun mute(muted: Boolean) = Unit
    override fun saveState(): PlayEngine.PlaybackState =
        PlayEngine.PlaybackState("", 0L, 0L, 1f, emptyMap(), null, emptyList())
    override fun restoreState(state: PlayEngine.PlaybackState) = Unit
    override fun setListener(listener: PlayEngine.EngineListener) = Unit
    override val currentPosition: Long get() = 0L
    override val duration: Long get() = 0L
    override var speed: Float = 1f

    companion object {
        /** Clears the MAO kernel's media cache. Without the native library there is no such cache. */
        fun clearCache(): Boolean = !MaoPlayerNative.isNativeAvailable()
    }
}
