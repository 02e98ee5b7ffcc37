// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the IJK
// bridge. The ijkplayer native libraries can't be had; availability is what loading them answers, and
// the instance side (what IjkEngine drives) only keeps its settings and listeners: without the native
// player it never prepares, so IjkEngine refuses to start (see IjkEngine's init) and Media3 plays.
package com.garlenex.player.internal

import android.view.Surface
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkBridge {
    /** Decoder modes of the IJK engine; the ordinal is what StrategyCache stores. */
    enum class CodecMode { AUTO, HARDWARE, HARDWARE_PREFERRED, SOFTWARE }

    private var created = false
    private var codecMode = CodecMode.SOFTWARE
    private val options = HashMap<String, Long>()
    private var headers: Map<String, String> = emptyMap()
    private var surface: Surface? = null
    private var dataSource: String? = null
    private var speed = 1f
    private var leftVolume = 1f
    private var rightVolume = 1f
    private var audioDelayMs = 0L
    private var subtitleDelayMs = 0L

    private var onPrepared: (() -> Unit)? = null
    private var onCompletion: (() -> Unit)? = null
    private var onError: ((Int, Int) -> Boolean)? = null
    private var onInfo: ((Int, Int) -> Unit)? = null
    private var onBufferingUpdate: ((Int) -> Unit)? = null
    private var onVideoSizeChanged: ((Int, Int) -> Unit)? = null

    /** Creates the native player; without the libraries nothing is created. */
    fun create(codecMode: CodecMode, map: Map<String, Long>) {
        this.codecMode = codecMode
        options.putAll(map)
        created = isNativeAvailable()
    }

    fun safeReset(codecMode: CodecMode, headers: Map<String, String>, map: Map<String, Long>, force: Boolean, probeSize: Long) {
        if (!force && created && this.codecMode == codecMode) return
        this.codecMode = codecMode
        this.headers = headers
        options.clear()
        options.putAll(map)
        options["probesize"] = probeSize
        dataSource = null
        created = isNativeAvailable()
    }

    fun recreateWithSoftwareDecode(headers: Map<String, String>) {
        safeReset(CodecMode.SOFTWARE, headers, emptyMap(), true, options["probesize"] ?: 3_000_000L)
    }

    fun setOption(category: Int, name: String, value: Long) { options["$category:$name"] = value }
    fun setOption(category: Int, name: String, value: Int) = setOption(category, name, value.toLong())
    fun setSurface(surface: Surface?) { this.surface = surface }
    fun setDataSource(url: String) { dataSource = url }

    /** Without a native player nothing prepares: the engine's first-frame timer decides. */
    fun prepareAsync() = Unit
    fun start() = Unit
    fun pause() = Unit
    fun seekTo(positionMs: Long) = Unit
    fun stepToNextFrame() = Unit

    fun release() {
        created = false
        dataSource = null
        surface = null
    }

    fun setSpeed(speed: Float) { this.speed = speed }
    fun setVolume(left: Float, right: Float) { leftVolume = left; rightVolume = right }
    fun setAudioDelay(delayMs: Long) { audioDelayMs = delayMs }
    fun setSubtitleDelay(delayMs: Long) { subtitleDelayMs = delayMs }
    fun audioTrackCount(): Int = 0
    fun getAudioSessionId(): Int = 0

    val currentPosition: Long get() = 0L
    val duration: Long get() = 0L
    val bufferedPosition: Long get() = 0L
    val isPlaying: Boolean get() = false
    val tcpSpeed: Long get() = 0L
    val videoColorPrimaries: Long get() = 0L
    val videoColorTransfer: Long get() = 0L
    val videoColorRange: Long get() = 0L

    fun setOnPreparedListener(l: (() -> Unit)?) { onPrepared = l }
    fun setOnCompletionListener(l: (() -> Unit)?) { onCompletion = l }
    fun setOnErrorListener(l: ((what: Int, extra: Int) -> Boolean)?) { onError = l }
    fun setOnInfoListener(l: ((what: Int, extra: Int) -> Unit)?) { onInfo = l }
    fun setOnBufferingUpdateListener(l: ((percent: Int) -> Unit)?) { onBufferingUpdate = l }
    fun setOnVideoSizeChangedListener(l: ((width: Int, height: Int) -> Unit)?) { onVideoSizeChanged = l }

    companion object {
        private val available: Boolean by lazy {
            try {
                IjkMediaPlayer.loadLibrariesOnce(null)
                true
            } catch (_: Throwable) {
                false
            }
        }

        /** True only when the ijkplayer native libraries load. */
        @JvmStatic
        fun isNativeAvailable(): Boolean = available
    }
}
