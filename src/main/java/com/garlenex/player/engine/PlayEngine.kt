/*
 * Declares the playback engine contract: control calls, a listener for state changes and errors,
 * and snapshots of playback and read progress. Many members have default bodies that return 0, -1,
 * false or null or do nothing, so an implementation must supply only the core controls and can
 * leave the optional features unsupported. saveState returns a PlaybackState holding URL,
 * position, headers, subtitle and backup hosts that restoreState takes back.
 */
package com.garlenex.player.engine

import android.view.Surface
import com.garlenex.player.PlayOption

/**
 * 播放核心抽象接口。
 */
interface PlayEngine {

    /** 设置渲染 Surface */
    fun setSurface(surface: Surface?)

    /** 播放指定 URL */
    fun play(url: String)

    /** 带扩展选项播放 */
    fun play(url: String, option: PlayOption)

    /** 带 headers 播放 */
    fun play(url: String, headers: Map<String, String>)

    /**
     * These controls have no default body, so every implementation must define them.
     */
    fun pause()
    fun resume()
    fun stop()
    fun seekTo(positionMs: Long)
    fun release()

    /** 静音开关 */
    fun mute(muted: Boolean)

    /** 当前播放状态快照 */
    data class PlaybackState(
        val url: String,
        val positionMs: Long,
        val bufferedPositionMs: Long,
        val speed: Float,
        val headers: Map<String, String>,
        val subtitleUrl: String?,
        val backupHosts: List<String>,
    )

    /**
     * 保存当前播放状态快照。
     */
    fun saveState(): PlaybackState

    /**
     * 从快照恢复播放。
     */
    fun restoreState(state: PlaybackState)

    /**
     * 读取进度快照：packet 数 / 字节数 / 最后一个 packet 的时间 / 引擎 id。
     */
    data class ReadProgress(
        val packets: Long,
        val bytes: Long,
        val lastPacketAtMs: Long,
        val engineId: Int,
    )

    /** 播放引擎事件回调 */
    interface EngineListener {
        // These callbacks have no default body and every listener must implement them; the later
        // ones default to doing nothing.
        fun onPrepared()
        fun onPlaying()
        fun onPaused()
        fun onBuffering()
        fun onCompleted()
        fun onError(code: Int, message: String)
        fun onVideoSizeChanged(width: Int, height: Int) {}

        /** 解码滞后。 */
        fun onDecodeLagging(avgFrameTimeMs: Int, droppedKbps: Float) {}

        /**
         * 倍速被钳制。
         */
        fun onSpeedClamped(requestedRate: Float, clampedRate: Float, reason: String) {}

    /** 首帧渲染完成。 */
    fun onFirstFrameRendered() {}

    /**
     * Surface 切换失败。
     */
    fun onSurfaceSwitchFailed(fallback: Boolean) {}
    }

    /**
     * Required, unlike most of the optional setters below.
     */
    fun setListener(listener: EngineListener)

    /** 开关杜比音轨（默认关闭）。 */
    val isDolbyEnabled: Boolean get() = false
    /**
     * The default does nothing, so isDolbyEnabled stays false unless both members are overridden.
     */
    fun setDolbyEnabled(enabled: Boolean) {}

    /**
     * 音量提升。
     */
    fun setVolumeBoost(db: Float) {}

    /**
     * 纯音频模式。
     */
    fun setAudioOnly(on: Boolean) {}

    /**
     * 是否允许屏幕刷新率匹配提示。
     */
    fun setFrameRateHintAllowed(allowed: Boolean) {}

    /**
     * No defaults here: each engine must report position and duration and accept a new speed.
     */
    val currentPosition: Long
    val duration: Long
    var speed: Float

    /** 返回近期读取进度，无可用时 null。 */
    fun readProgress(): ReadProgress? = null

    /** 已渲染到 Surface 的累计帧数；不支持 → -1。 */
    fun framesPresentedCount(): Long = -1
    /** 已释放到 Surface 的累计帧数；不支持 → -1。 */
    fun framesReleasedToSurface(): Long = -1
    /** 最近一次帧呈现的时间；无帧 → -1。 */
    fun lastFramePresentedElapsedMs(): Long = -1
    /** 引擎是否处于等待网络状态。 */
    val isWaitingForNetwork: Boolean get() = false
    /**
     * Both default to 0 for engines that do not report buffering.
     */
    val bufferedPosition: Long get() = 0
    val bufferDuration: Long get() = 0

    /** 直播窗口时长(ms)。 */
    val liveWindowMs: Long get() = 0
    /**
     * Defaults to false, matching the liveWindowMs default of 0.
     */
    val isLive: Boolean get() = false

    /** 直播 seek 到最新位置。 */
    fun seekToLive() {}

    /** Decoded video size; 0 while unknown. */
    val videoWidth: Int get() = 0
    /**
     * Defaults to 0 together with videoWidth.
     */
    val videoHeight: Int get() = 0
}
