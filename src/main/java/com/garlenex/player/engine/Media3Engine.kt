/*
 * Wraps a single ExoPlayer, built once in the constructor, behind the PlayEngine interface. The
 * init block fixes decoder choice, the SD video cap, buffering and audio attributes, then
 * registers one listener that turns player events into EngineListener calls and logs seek timing.
 * Each play overload builds an OkHttp data source, wraps it in GarlenexFallbackDataSourceFactory
 * and then P2pDataSourceWiring, attaches DRM or subtitles to the MediaItem, and prepares the
 * player with playWhenReady set. Seeks pass through a 200 ms debounce that keeps only the newest
 * target, and the last play inputs are remembered so saveState and restoreState can replay them.
 * After release the player field is null, so player calls through it do nothing.
 */
package com.garlenex.player.engine

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.garlenex.player.PlayOption
import com.garlenex.player.config.SettingsManager
import com.garlenex.player.p2p.P2pDataSourceWiring
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * 基于 Media3 ExoPlayer 的播放引擎
 *
 *   - 軟解強制（codecMode == 4）
 *   - 解碼失敗自動回退（setEnableDecoderFallback）
 *   - 視頻尺寸上限為 SD
 *   - 杜比音效
 *   - 帶寬估算、緩衝時長和緩衝位置
 */
class Media3Engine(
    private val context: Context,
    private val settings: SettingsManager // 將設定介面傳入
) : PlayEngine {

    /**
     * Nullable only so release can drop it; every other member reaches it through a safe call or
     * an early return.
     */
    private var player: ExoPlayer? = null
    /**
     * Kept so release can remove exactly the listener that init added.
     */
    private var playerListener: Player.Listener?=null
    /**
     * Single engine listener: setListener replaces it and release clears it, so events after
     * release go nowhere.
     */
    private var listener: PlayEngine.EngineListener? = null
    /**
     * Last inputs of a play call, read back by saveState; play(url, headers) resets subtitle and
     * backup hosts to none.
     */
    private var currentUrl = ""
    private var currentHeaders: Map<String, String> = emptyMap()
    /**
     * Survives between play calls: play(url, headers) reapplies it when it is not 1.0, while
     * play(url, option) overwrites it with the option's speed.
     */
    private var currentSpeed = 1.0f
    private var currentSubtitleUrl: String? = null
    private var currentBackupHosts: List<String> = emptyList()
    /**
     * Seek-debounce bookkeeping (separate from the `diag*` timestamps below, which
     * are passive observers). A burst of seek requests — rapid taps, scrubber drag —
     * collapses to the last one with at most [SEEK_DEBOUNCE_MS] of latency, instead
     * of one player.seekTo per request.
     */
    /**
     * 記錄最近一次執行 player.seekTo 的系統時間。
     * 用於判断是否需要走 200ms 防抖延遲隊列。
     */
    @Volatile
    private var lastNativeSeekMs: Long = 0L
    /** 最新的 seek 目標位置（毫秒）。-1 表示當前無待執行跳轉。*/
    @Volatile
    private var pendingSeekPositionMs: Long = -1L
    /** 連兩次真實 seek 的最小間隔閾值（毫秒）。*/
    private val SEEK_DEBOUNCE_MS = 200L
    /** 承載實際 seekTo 的任務，直接執行或延遲投遞到主執行緒。*/
    private val actualSeekRunnable = Runnable { runPendingSeek() }
    /**
     * Seek 診斷時間戳（不影響行為）：
     * - [diagSeekRequestedAtMs]：最近提交 player.seekTo 的 SystemClock.elapsedRealtime()
     * - [diagSeekTargetMs]：該 seek 的目標位置（毫秒）
     * 用於在播放器回調中計算距離 seek 提交的時間間隔。
     */
    @Volatile private var diagSeekRequestedAtMs: Long = 0L
    @Volatile private var diagSeekTargetMs: Long = 0L
    /**
     * Set once by release and never cleared; every listener callback and runPendingSeek check it
     * first, so nothing reaches the engine listener or the player afterwards.
     */
    @Volatile private var isReleased = false
    /**
     * Decided once in init from codecMode; changing the setting later has no effect on an existing
     * engine.
     */
    private var isSoftwareForced: Boolean = false
    /**
     * Player volume last chosen by setVolumeBoost, already mapped into 0.5..1.0 (1.0 until then),
     * so that mute(false) can restore it.
     */
    private var currentVolumeBoost: Float = 1.0f
    private val dolbyEffect = GarlenexDolbyEffect()

    /**
     * 主執行緒 Handler，供 seek 防抖延遲隊列使用。
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created on first use and shared by every OkHttp data source this engine builds, so they all
     * get the same 10 s connect and read timeouts.
     */
    private val mediaOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Assigned once in init and also handed to the player, so bandwidthEstimate reads the same
     * estimator the player feeds.
     */
    private var bandwidthMeter: DefaultBandwidthMeter?=null

    init {
        // codecMode == 4 表示強制軟解
        if (settings.codecMode.value == 4) {
            isSoftwareForced = true
        }
        // Decoder fallback lets the renderer try another decoder when the first one fails to
        // initialise.
        val renderersFactory = DefaultRenderersFactory(context).setEnableDecoderFallback(true)
        if (isSoftwareForced) {
            // Only in forced-software mode does this selector replace the default one, hiding
            // every hardware-accelerated decoder.
            renderersFactory.setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
                getSoftwareDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
            }
        }
        // Caps video track selection at SD for all content; setAudioOnly later edits this same
        // selector's parameters.
        val trackSelector = DefaultTrackSelector(context)
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setMaxVideoSizeSd()
                .build()
        )
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO)
            .build()
        // Keeps at least 25 s and at most 50 s buffered, and starts playback once 250 ms is
        // buffered, or 750 ms after a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(25000, 50000, 250, 750)
            .build()
        val meter = DefaultBandwidthMeter.Builder(context).build()
        bandwidthMeter = meter
        // The false passed with the audio attributes means the player does not handle audio focus
        // itself.
        player = ExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(meter)
            .setAudioAttributes(audioAttributes, false)
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            .build()
        // CLOSEST_SYNC lets the player land on the nearest sync frame, so the reached position can
        // differ from the requested target.
        player?.setSeekParameters(SeekParameters.CLOSEST_SYNC)

        // The sinceSeek values logged below are -1 until runPendingSeek has stamped
        // diagSeekRequestedAtMs at least once.
        val newPlayerListener = object : Player.Listener {
            override fun onAudioSessionIdChanged(audioSessionId: Int) {
                if (isReleased) return
                // Each new audio session id is handed to the Dolby effect so it follows the
                // player's current session.
                dolbyEffect.attachToSession(audioSessionId)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isReleased) return
                val sinceSeekMs = if (diagSeekRequestedAtMs > 0L) SystemClock.elapsedRealtime() - diagSeekRequestedAtMs else -1L
                Log.i("Media3SeekDiag",
                    "IS_PLAYING_CHANGED → $isPlaying  (+${sinceSeekMs}ms since last seek)")
                if (isPlaying) {
                    listener?.onPlaying()
                } else {
                    listener?.onPaused()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (isReleased) return
                val stateName = when (playbackState) {
                    1 -> "IDLE"
                    2 -> "BUFFERING"
                    3 -> "READY"
                    4 -> "ENDED"
                    else -> "UNK($playbackState)"
                }
                val sinceSeekMs = if (diagSeekRequestedAtMs > 0L) SystemClock.elapsedRealtime() - diagSeekRequestedAtMs else -1L
                Log.i("Media3SeekDiag",
                    "STATE_CHANGED → $stateName  (+${sinceSeekMs}ms since last seek, target=$diagSeekTargetMs)")
                // IDLE (1) is logged but not forwarded; READY maps to onPrepared, so the engine
                // listener hears it again after every rebuffer or seek, not just the first load.
                when (playbackState) {
                    2 -> listener?.onBuffering()
                    3 -> listener?.onPrepared()
                    4 -> listener?.onCompleted()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                if (isReleased) return
                Log.e("Media3SeekDiag", "PLAYER_ERROR code=${error.errorCode} msg=${error.message}", error)
                listener?.onError(error.errorCode, error.message ?: "unknown")
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                if (isReleased) return
                // Only logs; no engine listener method is called for discontinuities.
                val reasonName = when (reason) {
                    0 -> "AUTO_TRANSITION"
                    1 -> "SEEK"
                    2 -> "SEEK_ADJUSTMENT"
                    3 -> "SKIP"
                    4 -> "REMOVE"
                    5 -> "INTERNAL"
                    else -> "UNK($reason)"
                }
                Log.i("Media3SeekDiag",
                    "POSITION_DISC: $reasonName  ${oldPosition.positionMs}ms → ${newPosition.positionMs}ms")
            }

            override fun onRenderedFirstFrame() {
                if (isReleased) return
                val sinceSeekMs = if (diagSeekRequestedAtMs > 0L) SystemClock.elapsedRealtime() - diagSeekRequestedAtMs else -1L
                val targetMs = diagSeekTargetMs
                val positionMs: Long? = player?.currentPosition
                Log.i("Media3SeekDiag",
                    "RENDERED_FIRST_FRAME  (+${sinceSeekMs}ms since last seek, target=$targetMs, pos=${positionMs}ms)")
                listener?.onFirstFrameRendered()
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                if (isReleased) return
                // Cached in a volatile field so videoWidth and videoHeight can be read without
                // touching the player.
                lastVideoSize = videoSize
                listener?.onVideoSizeChanged(videoSize.width, videoSize.height)
            }
        }
        playerListener = newPlayerListener
        player?.addListener(newPlayerListener)
    }

    /**
     * Non-positive estimates from the meter are reported as 0.
     */
    val bandwidthEstimate: Long
        get() = bandwidthMeter?.bitrateEstimate?.takeIf { it > 0L } ?: 0L

    val isSoftwareCodecForced: Boolean
        get() = isSoftwareForced

    override val currentPosition: Long get() = player?.currentPosition ?: 0L
    override val duration: Long get() = player?.duration ?: 0L
    // ExoPlayer may only be read on its own thread; the size is kept from onVideoSizeChanged so that
    // other threads (the high-energy curve builder) can read it.
    @Volatile private var lastVideoSize: VideoSize = VideoSize.UNKNOWN
    /**
     * Report 0 after release even though lastVideoSize still holds the last size.
     */
    override val videoWidth: Int get() = if (player != null) lastVideoSize.width else 0
    override val videoHeight: Int get() = if (player != null) lastVideoSize.height else 0
    override val bufferedPosition: Long get() = player?.bufferedPosition ?: 0L

    /**
     * Example: position 10000 ms and buffered 25000 ms give 15000; a buffered position at or
     * behind the playhead gives 0 rather than a negative value.
     */
    override val bufferDuration: Long
        get() {
            val current = currentPosition
            val buffered = bufferedPosition
            return if (buffered > current) buffered - current else 0L
        }

    override var speed: Float
        get() = currentSpeed
        set(value) {
            currentSpeed = value
            player?.setPlaybackSpeed(value)
        }

    override val isDolbyEnabled: Boolean get() = dolbyEffect.isDolbyEnabled()
    override fun setDolbyEnabled(enabled: Boolean) = dolbyEffect.setDolbyEnabled(enabled)

    override fun play(url: String) {
        play(url, emptyMap())
    }

    /**
     * Headers-only path: no subtitle, no backup hosts and no injected upstream, but the fallback
     * and P2P wrappers are still applied, so both overloads share the same data-source chain.
     */
    override fun play(url: String, headers: Map<String, String>) {
        currentUrl = url
        currentHeaders = headers
        currentSubtitleUrl = null
        currentBackupHosts = emptyList()

        val upstreamFactory = OkHttpDataSource.Factory(mediaOkHttpClient)
            .apply { if (headers.isNotEmpty()) setDefaultRequestProperties(headers) }

        val mediaItemBuilder = MediaItem.Builder().setUri(url)
        val uriToParse = Uri.parse(url)

        // 设定 Widevine 許可證
        val widevineLicenseUrl = uriToParse.getQueryParameter("drm_license_url")
        // Only a drm_license_url query parameter enables Widevine here; the URL is still played
        // unchanged, parameter included.
        if (widevineLicenseUrl != null) {
            val drmConfig = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                .setLicenseUri(widevineLicenseUrl)
                .build()
            mediaItemBuilder.setDrmConfiguration(drmConfig)
        }
        // 將 upstreamFactory 包裹成帶備用主機回落的 Factory（此路徑無備用主機）
        val fallbackDataSourceFactory = GarlenexFallbackDataSourceFactory(
            factory = upstreamFactory,
            backupHosts = emptyList()
        )

        // 交由 P2pDataSourceWiring 包裝數據源。
        val httpFactoryForMediaSource = P2pDataSourceWiring.wrap(url, fallbackDataSourceFactory)


        val mediaSource: MediaSource = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(httpFactoryForMediaSource)
            .createMediaSource(mediaItemBuilder.build())

        // Replaces any previous item; playback starts at the default position.
        player?.setMediaSource(mediaSource)
        player?.prepare()
        player?.playWhenReady = true
        if (currentSpeed != 1.0f) player?.setPlaybackSpeed(currentSpeed)
    }

    /**
     * Option path: unlike the headers overload it overwrites every remembered field, including
     * speed, and may use an injected upstream factory.
     */
    override fun play(url: String, option: PlayOption) {
        currentUrl = url
        currentHeaders = option.headers
        currentSpeed = option.playbackSpeed
        currentSubtitleUrl = option.subtitleUrl
        currentBackupHosts = option.backupHosts

        // 將備用主機名傳給 dataSourceFactory 当作容災備份
        val upstreamForFallback = resolveUpstreamFactory(option)
        // Backup hosts from the option go to the fallback factory; an empty list gives the same
        // behaviour as the headers overload.
        val fallbackDataSourceFactory = GarlenexFallbackDataSourceFactory(upstreamForFallback,option.backupHosts)
        val mediaItemBuilder = MediaItem.Builder().setUri(url)

        // 如果有外挂字幕，將其添加到 MediaItem 中
        option.subtitleUrl?.let { subUrl ->
            val subtitleConfig = MediaItem.SubtitleConfiguration.Builder(Uri.parse(subUrl))
                .setMimeType(if (subUrl.endsWith(".vtt")) MimeTypes.TEXT_VTT else MimeTypes.APPLICATION_SUBRIP)
                .setLanguage("zh") // 預設按中文處理
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build()
            // The MIME type comes only from the suffix: a URL ending exactly in .vtt is WebVTT,
            // anything else, such as a.vtt?x=1, is treated as SubRip.
            mediaItemBuilder.setSubtitleConfigurations(listOf(subtitleConfig))
        }

        // 處理 Widevine 許可證
        val localEncKey = option.drmToken ?: Uri.parse(url).getQueryParameter("drm_license_url")
        // option.drmToken wins over the drm_license_url query parameter; whichever is present is
        // used as the Widevine license URI.
        if (localEncKey != null) {
            val drmConfig = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                .setLicenseUri(localEncKey)
                .build()
            mediaItemBuilder.setDrmConfiguration(drmConfig)
        }

        // 與上方 play(url, headers) 同理，交由 P2pDataSourceWiring 包裝數據源。
        val httpFactoryForMediaSource = P2pDataSourceWiring.wrap(url, fallbackDataSourceFactory)
        val mediaSource: MediaSource = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(httpFactoryForMediaSource)
            .createMediaSource(mediaItemBuilder.build())

        // 從指定位置開始播放
        if (option.startPosition > 0) {
            // A startPosition of 0 or less uses the default start; a positive value is passed as
            // the initial position in ms.
            Log.i("Media3SeekDiag", "START_POSITION → ${option.startPosition}ms")
            this.player?.setMediaSource(mediaSource, option.startPosition)
        } else {
            this.player?.setMediaSource(mediaSource)
        }

        player?.prepare()
        player?.playWhenReady = true
        // Always applied, so a speed of 1.0 in the option resets a faster rate left from an
        // earlier item.
        player?.setPlaybackSpeed(option.playbackSpeed)
    }

    override fun pause() {
        player?.pause()
    }

    override fun stop() {
        player?.stop()
    }

    override fun resume() {
        player?.play()
    }

    /**
     * Uses the PlayEngine default implementation unchanged.
     */
    override fun seekToLive() {
        super.seekToLive()
    }

    /**
     * Records the target, cancels any queued seek, then either seeks at once or queues one delayed
     * seek. Example: requests at t=0, 50 and 120 ms: the first runs immediately, the second is
     * queued for 250, and the third cancels it and is queued for 320 with its own target, so only
     * two player seeks happen. The immediate path runs on the caller's thread; the delayed one
     * runs on the main thread.
     */
    override fun seekTo(positionMs: Long) {
        val p = player ?: return

        val fromMs = p.currentPosition
        val playReady = p.playWhenReady
        val stateRaw = p.playbackState
        Log.i("Media3SeekDiag",
            "SEEK_TO requested → ${positionMs}ms  " +
                "(currentPos=${fromMs}ms, playWhenReady=$playReady, state=$stateRaw)")

        // 記錄最新的跳轉目標
        pendingSeekPositionMs = positionMs

        // 移除之前未執行的跳轉任务
        mainHandler.removeCallbacks(actualSeekRunnable)

        val nowMs = SystemClock.elapsedRealtime()
        // lastNativeSeekMs starts at 0, so the first seek of an engine runs immediately.
        val elapsedSinceLastMs = nowMs - lastNativeSeekMs
        if (elapsedSinceLastMs >= SEEK_DEBOUNCE_MS) {
            // 距離上一次真實跳轉已經超过 200ms，立即執行。
            actualSeekRunnable.run()
        } else {
            // 距離上次跳轉不足 200ms，延遲執行，合併連續的跳轉請求。
            mainHandler.postDelayed(actualSeekRunnable, SEEK_DEBOUNCE_MS)
        }
    }
    /**
     * 把待執行的跳轉真正交給 ExoPlayer。
     */
    private fun runPendingSeek() {
        // Consuming the target resets it to -1, so a later run without a new request returns
        // early.
        val targetMs = pendingSeekPositionMs
        val p = player ?: return
        if (isReleased || targetMs < 0 || player == null) return
        pendingSeekPositionMs = -1L
        // Stamped at the real seek, not at request time; the debounce window in seekTo measures
        // from here.
        lastNativeSeekMs = SystemClock.elapsedRealtime()
        diagSeekRequestedAtMs = lastNativeSeekMs
        diagSeekTargetMs = targetMs
        val fromMs = p.currentPosition
        val playReady = p.playWhenReady
        val stateRaw = p.playbackState
        Log.i("Media3SeekDiag",
            "SEEK_NATIVE → ${targetMs}ms  " +
                "(currentPos=${fromMs}ms, playWhenReady=$playReady, state=$stateRaw)")
        p.seekTo(targetMs)
    }

    override fun mute(muted: Boolean) {
        // Unmuting restores the boost-derived volume, capped at 1.
        player?.volume = if (muted) 0f else currentVolumeBoost.coerceIn(0f, 1f)
    }

    override fun setSurface(surface: Surface?) {
        player?.setVideoSurface(surface)
    }

    override fun setListener(listener: PlayEngine.EngineListener) {
        this.listener = listener
    }

    override fun setVolumeBoost(boost: Float) {
        // Maps boost 1..2 linearly onto volume 0.5..1.0: boost 1.5 gives 0.75, and boost 3 is
        // clamped to 2 and gives 1.0, so no boost plays at half volume.
        val clamped = boost.coerceIn(1f, 2f)
        val volume = 0.5f + (clamped - 1f) / 2f
        currentVolumeBoost = volume
        player?.volume = volume
    }

    /**
     * Position and buffered position come from the live player, or are 0 after release.
     */
    override fun saveState(): PlayEngine.PlaybackState {
        return PlayEngine.PlaybackState(
            url = currentUrl,
            positionMs = currentPosition,
            bufferedPositionMs = bufferedPosition,
            speed = currentSpeed,
            headers = currentHeaders,
            subtitleUrl = currentSubtitleUrl,
            backupHosts = currentBackupHosts
        )
    }

    /**
     * Replays the saved item through play(url, option); only the fields saved by saveState are set
     * on the builder, and the rest keep the builder's defaults.
     */
    override fun restoreState(state: PlayEngine.PlaybackState) {
        val option = PlayOption.Builder()
            .startPosition(state.positionMs)
            .playbackSpeed(state.speed)
            .headers(state.headers)
            .apply {
                state.subtitleUrl?.let { subtitleUrl(it) }
                backupHosts(state.backupHosts)
            }
            .build()
        play(state.url, option)
    }

    /**
     * Repeat calls return early through isReleased. The pending seek and its queued runnable are
     * dropped first, so a delayed seek cannot reach a released player, and the field is nulled
     * before teardown so other members see null from here on.
     */
    override fun release() {
        if (isReleased) return
        isReleased = true
        pendingSeekPositionMs = -1L
        mainHandler.removeCallbacks(actualSeekRunnable)
        dolbyEffect.release()
        listener = null
        // 先摘除 player 引用，再移除 Listener 並釋放。
        val playerToRelease = player
        player = null
        if (playerToRelease != null) {
            playerListener?.let { playerToRelease.removeListener(it) }
            playerListener = null
            playerToRelease.clearVideoSurface()
            // ExoPlayer.release() 需要在 player 所屬的 Looper 上呼叫；
            // 不在該 Looper 時把 release 派發到 player.applicationLooper。
            val playerLooper = playerToRelease.applicationLooper
            // On the player's own looper, release runs directly and any exception propagates;
            // otherwise it is posted there, and releaseExoPlayer swallows failures.
            if (playerLooper == Looper.myLooper()) {
                playerToRelease.release()
            } else {
                android.os.Handler(playerLooper).post {
                    releaseExoPlayer(playerToRelease)
                }
            }
        }
    }

    /**
     * An injected factory is returned as is, so option.headers are not applied to it; otherwise a
     * new OkHttp factory carries the headers as default request properties.
     */
    internal fun resolveUpstreamFactory(option: PlayOption): DataSource.Factory {
        option.upstreamDataSourceFactory?.let { injected ->
            return injected
        }
        val okHttpUpstream = OkHttpDataSource.Factory(mediaOkHttpClient)
            .apply { if (option.headers.isNotEmpty()) setDefaultRequestProperties(option.headers) }
        return okHttpUpstream
    }

    override fun setAudioOnly(enable: Boolean) {
        // Does nothing after release or when the selector is not a DefaultTrackSelector; the SD
        // cap from init is kept because the new parameters are built upon the current ones.
        val selector = (player?.trackSelector as? DefaultTrackSelector) ?: return

        selector.setParameters(
            selector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, enable)
                .build()
        )
    }

    /**
     * 釋放 ExoPlayer，吞掉釋放時拋出的異常。
     */
    private fun releaseExoPlayer(playerToRelease: ExoPlayer){
        try {
            playerToRelease.release()
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    companion object {
        /** 只保留非硬件加速的解碼器，用於強制軟解。 */
        private fun getSoftwareDecoderInfos(
            mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean
        ): List<MediaCodecInfo> {
            // When every decoder for the MIME type is hardware-accelerated, the result is empty.
            val allDecoders = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
            return allDecoders.filter { !it.hardwareAccelerated } }
    }

}
