/*
 * Drives one native IJK player through IjkBridge behind the PlayEngine interface, picking hardware
 * or software decoding at construction from remote blacklist rules, the user codec setting and a
 * MediaCodec check. play() may pre-read an HLS manifest on a background thread to size the probe.
 * The native player is then rebuilt with resetBridge, setupListeners, setDataSource and
 * prepareAsync, in that order, and retries, source switches and software fallback reuse the same
 * sequence. Native callbacks are reposted to the main looper and dropped once isReleased is set.
 * playToken, stopped and pendingRetry keep stale probe results and queued retries from touching a
 * newer session, and seeks are debounced to one native call per 300 ms.
 */
package com.garlenex.player.engine

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Surface
import com.garlenex.player.PlayOption
import com.garlenex.player.PlaySource
import com.garlenex.player.GarlenexError
import com.garlenex.player.GarlenexErrorMapper
import com.garlenex.player.config.ConfigManager
import com.garlenex.player.config.SettingsManager
import com.garlenex.player.ijk.HardwareBlacklist
import com.garlenex.player.internal.HardwareDecodeVerifier
import com.garlenex.player.internal.HlsProbeHint
import com.garlenex.player.internal.IjkBridge
import com.garlenex.player.internal.SegmentRetryManager
import com.garlenex.player.internal.GarlenexNativeLoader
import com.garlenex.player.net.ZqmfConnectionWarmer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * IJKPlayer 实现。
 * 该引擎强依赖原生 IJK 库，若原生库不可用则会抛出异常。
 */
class IjkEngine(
    private val context: Context,
    private val settings: SettingsManager
) : PlayEngine {
    
    /**
     * Single native wrapper for the whole engine lifetime; every reset or recreate path below
     * calls setupListeners again afterwards.
     */
    internal val bridge = IjkBridge()
    private var listener: PlayEngine.EngineListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set once by stopAndRelease and never cleared; callbacks and posted tasks check it before
     * touching the listener or the native player.
     */
    @Volatile private var isReleased = false
    private val SEEK_DIAG_TAG = "IjkSeekDiag"
    
    // ── Seek 性能诊断 ──
    /**  native seekTo() 调用的 elapsedRealtime 时间戳，用于计算 buffering/rendering 耗时 */
    @Volatile private var _diagSeekRequestedAtMs = 0L
    /** 当前 seek 的目标位置 (ms)，用于诊断日志 */
    @Volatile private var _diagSeekTargetMs = 0L
    /**
     * Optional multi-source context set by bindSource; when present, SWITCH_SOURCE replays its
     * currentUrl and exhausted retries report AllSourcesFailed.
     */
    private var playSource: PlaySource? = null

    /**
     * Minimum gap between native seekTo calls; requests arriving sooner are coalesced into one
     * delayed seek to the latest target.
     */
    private val SEEK_DEBOUNCE_MS = 300L
    /**
     * elapsedRealtime of the last native seek; starting at 0 normally lets the first seek pass the
     * debounce check at once.
     */
    @Volatile private var _lastNativeSeekMs = 0L
    /**
     * Latest requested seek target, or -1 when nothing is queued; seekTo overwrites it so only the
     * last request of a burst is executed.
     */
    @Volatile private var _pendingSeekPositionMs = -1L
    /**
     * Runs on the main looper or inline from seekTo; it clears the pending target before seeking
     * so a stray second run becomes a no-op, and stamps the time used both for debouncing and for
     * the seek diagnostics.
     */
    private val actualSeekRunnable = Runnable {
        val pos = _pendingSeekPositionMs
        if (isReleased || pos < 0) return@Runnable
        _pendingSeekPositionMs = -1L
        _lastNativeSeekMs = SystemClock.elapsedRealtime()
        _diagSeekRequestedAtMs = _lastNativeSeekMs
        _diagSeekTargetMs = pos
        Log.i(SEEK_DIAG_TAG, "SEEK_NATIVE_START → ${pos}ms  (codec=$currentCodecMode, currentPos=${bridge.currentPosition}ms, isPlaying=${bridge.isPlaying})")
        bridge.seekTo(pos)
    }
    /**
     * Single daemon thread for the blocking manifest fetch so play() never waits on the network;
     * stopAndRelease shuts it down for good, after which it accepts no more tasks.
     */
    private val probeHintExecutor: ExecutorService =
        Executors.newSingleThreadExecutor { r -> Thread(r, "ijk-probe-hint").apply { isDaemon = true } }

    private var probeHint: HlsProbeHint? = null
    /**
     * Probe size passed to safeReset; 3_000_000 bytes unless a manifest hint produced another
     * value through HlsProbeHint.probeSizeFor.
     */
    private var probeSizeBytes: Long = 3_000_000L

    private var currentUrl: String = ""
    private var currentHeaders: Map<String, String> = emptyMap()
    private var currentOption: PlayOption = PlayOption.DEFAULT
    /**
     * Kept only to round-trip through saveState; play(url, headers) clears it and play(url,
     * option) sets it afterwards.
     */
    private var currentBackupHosts: List<String> = emptyList()
    // 切源令牌——每次 play()/playPrepared() 自增，异步 probe 回调比对令牌失效过期结果
    private var playToken: Int = 0
    /**
     * True between stop() or release and the next play(); handleError, queued retries and probe
     * results all bail out while it is set.
     */
    @Volatile private var stopped: Boolean = false
    // 待执行的重试任务，可取消
    private var pendingRetry: Runnable? = null

    // 统一分段重试管理器（native onError → 正确分段索引 + 切源判断）
    private val retryManager = SegmentRetryManager()
    /**
     * Starts as SOFTWARE because this initializer runs before the init block; only init can switch
     * it to HARDWARE, and fallback or forceSoftwareDecode set it back to SOFTWARE.
     */
    private var currentCodecMode: IjkBridge.CodecMode = IjkBridge.CodecMode.SOFTWARE
    /**
     * One-shot start offset consumed by resetBridge as seek-at-start and then zeroed, so a later
     * reset does not repeat it.
     */
    private var pendingSeekPosition: Long = 0L
    /**
     * Survives native resets because onPrepared reapplies it to each newly prepared player.
     */
    private var currentSpeed: Float = 1.0f
    private var currentSubtitleUrl: String? = null

    // 设备性能约束（根据设备等级自动调整缓冲策略）
    private val deviceConstraints: LowEndDeviceProtector.Constraints

    // 杜比音效
    private val dolbyEffect = GarlenexDolbyEffect()
    private var playStartTimeMs: Long = 0L
    /**
     * Becomes true at the first MEDIA_INFO_VIDEO_RENDERING_START; until then a hardware-decoder
     * error switches to software instead of retrying.
     */
    private var firstFrameNotified = false
    /**
     * Limits automatic software fallback to once per session; play() and replayWithCurrentSettings
     * clear it, and forceSoftwareDecode sets it.
     */
    private var hasTriedSoftwareFallback = false
    /**
     * Last surface from setSurface, reapplied after each reset or recreate so video keeps drawing
     * to the same target.
     */
    private var boundSurface: Surface? = null

    /**
     * Order matters here: native availability is checked before any native call, device
     * constraints are computed before applyDeviceConstraints reads them, and the codec mode must
     * be final before bridge.create because it decides the MediaCodec options.
     */
    init {
        if (!IjkBridge.isNativeAvailable()) {
            // Fails construction before any other native work when the IJK libraries are not
            // available.
            throw IllegalStateException("IJK native libraries unavailable (trimmed build or load failure), IjkEngine cannot start")
        }
        GarlenexNativeLoader.loadLibraries()

        // 低端设备检测：初始化前根据设备能力计算约束
        val profile = LowEndDeviceProtector.getProfile(context)
        // Stored for resetBridge, which applies these limits on every reset.
        deviceConstraints = LowEndDeviceProtector.evaluate(profile.ramMb, profile.cpuCores)

        // Initialized per instance before the one-time global block, which calls clearExpired on
        // it.
        HardwareBlacklist.init(context)

        // 全局 IJK 初始化，仅执行一次
        if (globalInitDone.compareAndSet(false, true)) {
            // Guarded by a process-wide AtomicBoolean, so only the first IjkEngine created, even
            // across threads, starts profiling and clears expired blacklist entries.
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")
            HardwareBlacklist.clearExpired()
        }

        // 配置中心下发的硬解黑名单规则
        // 输入: 设备型号 + 系统版本 → 输出: 是否强制软解
        val ijkConfig = ConfigManager.config
        val deviceModel = Build.MODEL
        val osVersion = Build.VERSION.RELEASE

        // 黑名单规则：匹配设备型号 + 系统版本，决定是否强制软解
        for (rule in ijkConfig.codecBlacklist) {
            // A rule matches when any of its regexes occurs anywhere in Build.MODEL and, if it has
            // an OS limit, the release string satisfies it; a rule without osVersionLimit matches
            // every version.
            val modelMatch = rule.deviceModelRegex.any { regex -> Regex(regex).containsMatchIn(deviceModel) }
            val versionMatch = rule.osVersionLimit?.let { checkOsVersionMatch(osVersion, it) } ?: true
            // Only rules with forceSoftware act; the first match wins and stops the scan.
            if (modelMatch && versionMatch && rule.forceSoftware) {
                Log.w(TAG, "Device blacklisted for Hardware Decoding: $deviceModel | Reason: ${rule.reason}")
                currentCodecMode = IjkBridge.CodecMode.SOFTWARE
                break
            }
        }

        // 本地设置优先：1 强制硬解，2 强制软解，其余按设备黑名单判断
        when (settings.codecMode.value) {
            // Setting value 1 overrides every blacklist and forces HARDWARE, and 2 forces
            // SOFTWARE. Any other value keeps the blacklist result, with the model substring list
            // consulted only while the mode is not already SOFTWARE.
            1 -> currentCodecMode = IjkBridge.CodecMode.HARDWARE
            2 -> currentCodecMode = IjkBridge.CodecMode.SOFTWARE
            else -> if (currentCodecMode != IjkBridge.CodecMode.SOFTWARE) {
                // 设备黑名单（按 Build.MODEL 子串匹配）
                val isBlocked = ijkConfig.deviceBlacklist.any { model ->
                    deviceModel.contains(model)
                }
                if (isBlocked) {
                    currentCodecMode = IjkBridge.CodecMode.SOFTWARE
                }
            }
        }

        if (currentCodecMode != IjkBridge.CodecMode.SOFTWARE) {
            // Hardware mode still needs a working AVC decoder according to HardwareDecodeVerifier;
            // a failed check demotes to SOFTWARE before the native player is created.
            if (!HardwareDecodeVerifier.verifyAndCache(context, "video/avc")) {
                // 硬解不可用，降级到软解以保证兼容性
                currentCodecMode = IjkBridge.CodecMode.SOFTWARE
            }
        }

        // 硬解模式下启用 hevc、avc、av1 的 MediaCodec
        val extraOptions: Map<String, Long> = buildMap {
            // The map stays empty in software mode, so bridge.create gets no MediaCodec flags.
            if (currentCodecMode != IjkBridge.CodecMode.SOFTWARE) {
                put("mediacodec-hevc", 1L)
                put("mediacodec-avc", 1L)
                put("mediacodec-av1", 1L)
            }
        }

        bridge.create(
            codecMode = currentCodecMode,
            map = extraOptions
        )

        // Apply device-aware constraints
        applyDeviceConstraints()
    }

    /**
     * Limit the number of MediaCodec instances by device tier from LowEndDeviceProtector.
     */
    private fun applyDeviceConstraints() {
        // Example: a device rated LOW allows 2 concurrent MediaCodec instances; the tier comes
        // from a second getProfile call, not from the constraints computed in init.
        val profile = LowEndDeviceProtector.getProfile(context)
        // mediacodec-max-instances：设备越低，MediaCodec实例上限越少，减少编解码器争用
        val maxInstances = when (profile.tier) {
            LowEndDeviceProtector.DeviceTier.ULTRA_LOW -> 1
            LowEndDeviceProtector.DeviceTier.LOW -> 2
            LowEndDeviceProtector.DeviceTier.MEDIUM -> 3
            LowEndDeviceProtector.DeviceTier.HIGH -> 4
        }
        bridge.setOption(
            4,  // player category
            "mediacodec-max-instances",
            maxInstances
        )
    }

    override fun setSurface(surface: Surface?) {
        // Stored as well as applied so resetBridge and fallbackToSoftwareDecode can rebind it to a
        // rebuilt player; null detaches.
        boundSurface = surface
        bridge.setSurface(surface)
    }

    // 绑定切源上下文
    fun bindSource(source: PlaySource) {
        this.playSource = source
        // Also hands the source to retryManager, whose decisions drive RETRY, SWITCH_SOURCE or
        // give-up in handleError.
        retryManager.bindSource(source)
    }

    // 强制软解，并不再尝试软解降级
    fun forceSoftwareDecode() {
        // Takes effect at the next reset or recreate. The mode stays SOFTWARE across later plays,
        // so the fallback checks, which require a non-software mode, never fire again.
        currentCodecMode = IjkBridge.CodecMode.SOFTWARE
        hasTriedSoftwareFallback = true
    }

    override fun play(url: String) {
        play(url, emptyMap())
    }

    override fun play(url: String, headers: Map<String, String>) {
        // Cancels a queued retry first so it cannot replay the previous URL after the new one
        // starts.
        cancelPendingRetry()
        stopped = false
        if (isReleased) {
            Log.w(TAG, "play() rejected: engine is already released. Ignored URL: $url")
            return
        }
        currentUrl = url
        currentHeaders = headers
        // play(url, option) sets these again after this call returns.
        currentSubtitleUrl = null
        currentBackupHosts = emptyList()
        hasTriedSoftwareFallback = false
        playStartTimeMs = SystemClock.elapsedRealtime()
        firstFrameNotified = false

        // 检测 ZQMF 协议，触发连接预热
        triggerConnectionWarmup(url)

        // 递增播放令牌，令上一次进行中的异步 probe 过期
        val token = ++playToken

        // URLs that need no pre-read prepare synchronously with the default probe size; the
        // manifest path instead defers startPrepare until the background fetch returns.
        if (!HlsProbeHint.shouldPreRead(url)) {
            probeHint = null
            probeSizeBytes = 3_000_000L
            startPrepare(url)
            return
        }

        // 预读期间先释放原生实例
        bridge.release()

        // Fetch and parse run off the main thread, and a failed fetch yields a null hint. The
        // result is posted back to the main looper so probeHint and startPrepare are only touched
        // there.
        probeHintExecutor.execute {
            val cached = HlsProbeHint.fetch(url, headers)
            val hint = cached?.let { HlsProbeHint.parse(it) }
            mainHandler.post {
                // 令牌校验，防止旧的异步结果覆盖新的 probeHint
                if (isReleased || stopped || token != playToken || currentUrl != url) return@post
                // Example: play(A) then play(B) before A's fetch returns leaves playToken at 2, so
                // A's result carrying token 1 is dropped.
                probeHint = hint
                probeSizeBytes = HlsProbeHint.probeSizeFor(hint)
                Log.i(TAG, "probe hint master=${hint?.isMaster} res=${hint?.maxWidth}x${hint?.maxHeight} " +
                    "bw=${hint?.maxBandwidth} audio=${hint?.declaresAudio} → probesize=$probeSizeBytes")
                startPrepare(url)
            }
        }
    }

    override fun play(url: String, option: PlayOption) {
        currentOption = option
        // Must be set before play(url, headers), because its synchronous path may call resetBridge
        // and consume it immediately.
        pendingSeekPosition = option.startPosition
        play(url, option.headers)
        // Assigned after the inner call because play(url, headers) clears the subtitle and backup
        // hosts.
        currentSubtitleUrl = option.subtitleUrl
        currentBackupHosts = option.backupHosts
        // Goes through the speed setter, which clamps and pushes the value to the native player;
        // onPrepared reapplies currentSpeed on the new player.
        if (option.playbackSpeed != 1.0f) {
            speed = option.playbackSpeed
        }
    }

    /**
     * Skips the warmup, manifest pre-read and retry cancellation of play(). Bumping playToken
     * still voids any probe in flight, while stopped, hasTriedSoftwareFallback, subtitle and
     * backup hosts keep their previous values.
     */
    fun playPrepared(url: String, option: PlayOption = PlayOption.DEFAULT) {
        playToken++
        probeHint = null
        probeSizeBytes = 3_000_000L
        currentUrl = url
        currentOption = option
        currentHeaders = option.headers
        pendingSeekPosition = option.startPosition
        playStartTimeMs = SystemClock.elapsedRealtime()
        firstFrameNotified = false
        resetBridge()
        setupListeners()
        bridge.setDataSource(url)
        bridge.prepareAsync()
    }

    /**
     * 连接预热
     * - ZQMF协议，预热直连主机
     * - 同时检测CDN换源参数，两个都预热
     */
    private fun triggerConnectionWarmup(url: String) {
        // Only zqmf and zqmfs schemes are warmed. A URI without a host returns early, and the
        // cdnHost query parameter falls back to the direct host, so both arguments may be equal.
        // Parse failures are swallowed so warmup never affects playback.
        if (url.startsWith("zqmf://") || url.startsWith("zqmfs://")) {
            try {
                val uri = Uri.parse(url)
                val directHost = uri.host ?: return
                val cdnHost = uri.getQueryParameter("cdnHost") ?: directHost
                ZqmfConnectionWarmer.warmup(directHost, cdnHost)
            } catch (_: Exception) {}
        }
    }

    /**
     * Listeners are installed before prepareAsync so the prepared and error callbacks of this
     * prepare reach this engine.
     */
    private fun startPrepare(url: String) {
        resetBridge()
        setupListeners()
        bridge.setDataSource(url)
        bridge.prepareAsync()
    }

    // 重置原生播放器，应用当前解码模式、请求头与探测大小
    private fun resetBridge(force: Boolean = true) {
        // Options are rebuilt from current state on every reset, so a codec mode change since the
        // last reset, such as software fallback, applies here.
        bridge.safeReset(
            currentCodecMode,
            currentHeaders,
            buildMap {
                if (currentCodecMode != IjkBridge.CodecMode.SOFTWARE) {
                    put("mediacodec-hevc", 1L)
                    put("mediacodec-avc", 1L)
                    put("mediacodec-av1", 1L)
                }
            },
            force,
            probeSizeBytes
        )
        if (deviceConstraints.maxBitrateBps > 0) {
            bridge.setOption(4, "max-buffer-size", deviceConstraints.maxBufferMs * 1024L)
        }
        // Example: startPosition 90000 sets seek-at-start to 90000 and zeroes the field, so a
        // later retry reset does not add it again unless it is set anew.
        if (pendingSeekPosition > 0) {
            bridge.setOption(4, "seek-at-start", pendingSeekPosition)
            pendingSeekPosition = 0
        }

        boundSurface?.let { bridge.setSurface(it) }
    }

    // 回调中跳过已释放的引擎
    private fun setupListeners() {
        // Each listener checks isReleased both on the native callback and again inside the
        // main-looper post, because release can land between the two.
        bridge.setOnPreparedListener {
            if (isReleased) return@setOnPreparedListener
            // probe 诊断：master 声明了音轨但 probesize 窗口内没探到音轨 → 记录警告
            probeHint?.let { h ->
                if (h.declaresAudio && bridge.audioTrackCount() == 0) {
                    Log.w(TAG, "probe audio missing: master declares audio but no audio track after probe (probesize=$probeSizeBytes)")
                }
            }
            // 应用当前播放速度到 native player
            if (currentSpeed != 1.0f) {
                // Reapplies the rate kept in currentSpeed to the newly prepared player; a rate of
                // 1.0 is left untouched.
                bridge.setSpeed(currentSpeed)
            }
            // Dolby attaches once an audio session exists; a non-positive id means none yet, and
            // the first-frame info event tries again.
            val sessionId = bridge.getAudioSessionId()
            if (sessionId > 0) {
                dolbyEffect.attachToSession(sessionId)
            }
            mainHandler.post { if (!isReleased) listener?.onPrepared() }
        }
        bridge.setOnCompletionListener {
            if (isReleased) return@setOnCompletionListener
            mainHandler.post { if (!isReleased) listener?.onCompleted() }
        }
        // Returns true to mark the error handled, even after release, and routes it to handleError
        // on the main looper.
        bridge.setOnErrorListener { what, extra ->
            if (isReleased) return@setOnErrorListener true
            mainHandler.post { if (!isReleased) handleError(what, extra) }; true
        }
        bridge.setOnInfoListener { what, extra ->
            if (isReleased) return@setOnInfoListener
            mainHandler.post {
                if (isReleased) return@post
                // Seek 诊断：对比 native seek 请求与渲染完成的真实耗时
                val sinceSeekMs = if (_diagSeekRequestedAtMs > 0) {
                    // sinceSeekMs is -1 until the first native seek and otherwise counts from the
                    // latest seek, even for events unrelated to it.
                    SystemClock.elapsedRealtime() - _diagSeekRequestedAtMs
                } else -1L

                when (what) {
                    // MEDIA_INFO_BUFFERING_START = 701
                    701 -> {
                        Log.i(SEEK_DIAG_TAG, "BUFFERING_START (extra=$extra, +${sinceSeekMs}ms since seek, pos=${bridge.currentPosition}ms)")
                        listener?.onBuffering()
                    }
                    // MEDIA_INFO_BUFFERING_END = 702
                    702 -> {
                        Log.i(SEEK_DIAG_TAG, "BUFFERING_END (extra=$extra, +${sinceSeekMs}ms since seek, pos=${bridge.currentPosition}ms)")
                        listener?.onPlaying()
                    }
                    // MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10003
                    10003 -> {
                        Log.i(SEEK_DIAG_TAG, "VIDEO_SEEK_RENDERING_START (+${sinceSeekMs}ms since seek, pos=${bridge.currentPosition}ms)")
                        listener?.onFirstFrameRendered()
                    }
                    // MEDIA_INFO_VIDEO_RENDERING_START = 3
                    3 -> {
                        Log.i(SEEK_DIAG_TAG, "FIRST_FRAME (firstFrameNotified=$firstFrameNotified, +${sinceSeekMs}ms since seek, pos=${bridge.currentPosition}ms)")
                        listener?.onFirstFrameRendered()
                        // Only the first rendering start sets the flag, but onFirstFrameRendered
                        // is forwarded every time this code arrives.
                        if (!firstFrameNotified) {
                            firstFrameNotified = true
                        }
                        val sessionId = bridge.getAudioSessionId()
                        if (sessionId > 0) dolbyEffect.attachToSession(sessionId)
                    }
                    // FFP_MSG_VIDEO_HARDWARE_ERROR = 10200
                    // IJK native 层报告硬解失败时降级软解
                    10200 -> {
                        Log.w(TAG, "IJK native reported hardware decode failure (FFP_MSG_VIDEO_HARDWARE_ERROR=10200)")
                        // Falls back at most once per session and only while decoding in hardware;
                        // later 10200 events are just logged.
                        if (!hasTriedSoftwareFallback && currentCodecMode != IjkBridge.CodecMode.SOFTWARE) {
                            hasTriedSoftwareFallback = true
                            fallbackToSoftwareDecode()
                        }
                    }
                    else -> {
                        Log.d(SEEK_DIAG_TAG, "INFO what=$what extra=$extra (+${sinceSeekMs}ms since seek)")
                    }
                }
            }
        }
        // Buffering updates are ignored; bufferedPosition is read from the bridge on demand
        // instead.
        bridge.setOnBufferingUpdateListener { }
        bridge.setOnVideoSizeChangedListener { w, h -> if (!isReleased) mainHandler.post { if (!isReleased) listener?.onVideoSizeChanged(w, h) } }
    }

    // 硬解失败后，使用软解降级（使用当前位置恢复）
    internal fun fallbackToSoftwareDecode() {
        // 记录当前位置，在重置前保存
        val savedPosition = bridge.currentPosition.takeIf { it > 0 } ?: currentOption.startPosition

        Log.i(TAG, "Fallback to software decode: savedPosition=${savedPosition}ms, url=${currentUrl.take(60)}")

        // Marked SOFTWARE before recreating so later resetBridge calls keep software decoding;
        // listeners and the surface are then installed on the recreated player.
        currentCodecMode = IjkBridge.CodecMode.SOFTWARE
        bridge.recreateWithSoftwareDecode(currentHeaders)
        setupListeners()
        // 重新绑定 Surface
        boundSurface?.let { bridge.setSurface(it) }

        // Example: an error before playback moves gives currentPosition 0, so the session start
        // offset, such as 30000 ms, is used instead; a saved 0 adds no seek-at-start.
        if (savedPosition > 0) {
            bridge.setOption(4, "seek-at-start", savedPosition)
        }
        bridge.setDataSource(currentUrl)
        bridge.prepareAsync()
    }

    override fun pause() { bridge.pause() }

    private fun handleError(what: Int, extra: Int) {
        // Stopped or released engines swallow errors that were posted before stop or release.
        if (isReleased || stopped) return

        val error = GarlenexErrorMapper.INSTANCE.fromIjk(what, extra)
        val isHardwareDecoder = currentCodecMode != IjkBridge.CodecMode.SOFTWARE

        // 硬解在首帧前报错：直接降级软解重建，不走重试
        if (isHardwareDecoder && !firstFrameNotified && !hasTriedSoftwareFallback) {
            // Order of checks: a hardware error before the first frame falls back once without
            // consulting retryManager. Non-retryable errors fall back if still possible and
            // otherwise go straight to the listener, and everything else asks retryManager.
            Log.w(TAG, "Hardware decode error before first frame (what=$what, extra=$extra), falling back to software decode instead of retrying")
            hasTriedSoftwareFallback = true
            fallbackToSoftwareDecode()
            return
        }

        // Errors whose what equals -10000 skip this branch and reach retryManager even when the
        // mapper marks them non-retryable.
        if (!error.isRetryable && what != -10000) {
            // 不可重试错误：硬解先降级软解，最终 emit error
            if (!hasTriedSoftwareFallback && currentCodecMode != IjkBridge.CodecMode.SOFTWARE) {
                hasTriedSoftwareFallback = true
                fallbackToSoftwareDecode()
                return
            }
            listener?.onError(what, error.message)
            return
        }

        // The decision is taken now but acted on in deferred, which rechecks isReleased and
        // stopped because a delayed run may come after stop().
        val decision = retryManager.onSegmentFailed(0)
        val deferred = Runnable {
            // Clears its own handle first so cancelPendingRetry does not try to remove a task that
            // already ran.
            pendingRetry = null
            if (isReleased || stopped) return@Runnable

            when (decision.action) {
                SegmentRetryManager.Action.RETRY -> {
                    // 原地重试
                    replayWithCurrentSettings(currentUrl)
                }
                SegmentRetryManager.Action.SWITCH_SOURCE -> {
                    // 使用 PlaySource 当前地址重新播放
                    val newUrl = playSource?.currentUrl ?: currentUrl
                    currentUrl = newUrl
                    replayWithCurrentSettings(newUrl)
                }
                else -> {
                    // 放弃：有源→AllSourcesFailed，无源→原始错误
                    val finalError = if (playSource != null) {
                        GarlenexError.AllSourcesFailed
                    } else {
                        error
                    }
                    // Both give-up outcomes report the native what code; AllSourcesFailed replaces
                    // the mapped error only when a PlaySource is bound.
                    listener?.onError(what, finalError.message)
                }
            }
        }
        // A positive delay replaces any earlier queued retry, so only one is ever pending; a zero
        // or negative delay replays immediately within the current main-looper call.
        if (decision.delayMs > 0) {
            cancelPendingRetry()
            pendingRetry = deferred
            mainHandler.postDelayed(deferred, decision.delayMs)
        } else {
            deferred.run()
        }
    }

    /**
     * 用新URL重建播放链（重试/换源用）。
     * 复用 resetBridge + setupListeners + prepareAsync，统一播放恢复路径。
     */
    private fun replayWithCurrentSettings(newUrl: String) {
        // Voids an in-flight manifest probe and resets per-session flags like play(), but keeps
        // the codec mode, so a session that fell back stays in software. probeHint and
        // probeSizeBytes from the last probe are reused.
        playToken++
        currentUrl = newUrl
        hasTriedSoftwareFallback = false
        playStartTimeMs = SystemClock.elapsedRealtime()
        firstFrameNotified = false
        resetBridge()
        setupListeners()
        bridge.setDataSource(newUrl)
        bridge.prepareAsync()
    }

    private fun cancelPendingRetry() {
        pendingRetry?.let { mainHandler.removeCallbacks(it) }
        pendingRetry = null
    }

    /**
     * Idempotent through isReleased. The flags are set first so tasks already posted to
     * mainHandler exit. Queued work is then cancelled, callbacks are detached, and the blocking
     * native release runs on EngineReleaseExecutor instead of the caller's thread.
     */
    private fun stopAndRelease() {
        if (isReleased) return
        isReleased = true
        stopped = true
        // shutdownNow interrupts a running manifest fetch; its posted result is ignored anyway
        // because isReleased is already true.
        probeHintExecutor.shutdownNow()
        cancelPendingRetry()
        _pendingSeekPositionMs = -1L
        mainHandler.removeCallbacks(actualSeekRunnable)
        // 取消待执行的预热调度
        ZqmfConnectionWarmer.cancel()
        dolbyEffect.release()
        listener = null
        bridge.setOnPreparedListener(null)
        bridge.setOnCompletionListener(null)
        bridge.setOnErrorListener(null)
        bridge.setOnInfoListener(null)
        bridge.setOnBufferingUpdateListener(null)
        bridge.setOnVideoSizeChangedListener(null)
        boundSurface = null
        // bridge.release() 为同步 native 调用，异步执行以免阻塞主线程
        EngineReleaseExecutor.releaseAsync("IjkEngine") {
            bridge.release()
        }
    }

    override fun resume() { bridge.start() }
    /** Stops playback but keeps the engine for a later play(): queued retries and seeks are dropped. */
    override fun stop() {
        // Set first so a retry or error already posted to the main looper is ignored; the native
        // player is only paused, and a later play() clears the flag.
        stopped = true
        cancelPendingRetry()
        _pendingSeekPositionMs = -1L
        mainHandler.removeCallbacks(actualSeekRunnable)
        bridge.pause()
    }
    override fun seekTo(positionMs: Long) {
        // Seek 诊断：记录 seek 请求时间与目标
        val requestTime = SystemClock.elapsedRealtime()
        Log.i(SEEK_DIAG_TAG, "SEEK_REQUESTED → ${positionMs}ms  (from ${bridge.currentPosition}ms, codec=$currentCodecMode)")

        // Written before the debounce check so a delayed run always uses the newest target.
        _pendingSeekPositionMs = positionMs

        // 移除之前的回调，防止重复执行
        mainHandler.removeCallbacks(actualSeekRunnable)

        // Example: last native seek at 10000 ms and a request at 10200 ms give 200 < 300, so the
        // seek is posted 300 ms later. Another request at 10250 ms replaces the target and
        // restarts the delay, so the native seek happens at 10550 ms.
        val elapsed = requestTime - _lastNativeSeekMs
        if (elapsed >= SEEK_DEBOUNCE_MS) {
            actualSeekRunnable.run()
        } else {
            mainHandler.postDelayed(actualSeekRunnable, SEEK_DEBOUNCE_MS)
        }
    }
    fun stepToNextFrame() { bridge.stepToNextFrame() }
    override val currentPosition: Long get() = bridge.currentPosition
    override val duration: Long get() = bridge.duration
    fun isPlaying(): Boolean = bridge.isPlaying
    override val bufferedPosition: Long get() = bridge.bufferedPosition
    /**
     * Example: position 10000 and buffered 25000 give 15000; a buffered position at or behind the
     * current one gives 0, never a negative value.
     */
    override val bufferDuration: Long get() {
        val pos = bridge.currentPosition
        val buf = bridge.bufferedPosition
        return if (buf > pos) buf - pos else 0L
    }
    override val isDolbyEnabled: Boolean get() = dolbyEffect.isDolbyEnabled()
    override fun setDolbyEnabled(enabled: Boolean) { dolbyEffect.setDolbyEnabled(enabled) }
    override fun mute(mute: Boolean) {
        if (mute) {
            bridge.setVolume(0f, 0f)
        } else {
            // Unmute restores the user's boost clamped to 1..2; a failure reading the setting
            // falls back to unity gain.
            val vol = try { settings.volumeBoost.value.coerceIn(1f, 2f) } catch (_: Exception) { 1f }
            bridge.setVolume(vol, vol)
        }
    }
    override fun setVolumeBoost(gain: Float) {
        // Example: 2.5 becomes 2.0 and 0.8 becomes 1.0, so this never sets the volume below unity.
        val clamped = gain.coerceIn(1f, 2f)
        bridge.setVolume(clamped, clamped)
    }
    override fun saveState(): PlayEngine.PlaybackState {
        return PlayEngine.PlaybackState(
            url = currentUrl, positionMs = bridge.currentPosition,
            bufferedPositionMs = bridge.bufferedPosition,
            speed = currentSpeed, headers = currentHeaders,
            subtitleUrl = currentSubtitleUrl, backupHosts = currentBackupHosts
        )
    }
    /**
     * Replays through play(url, option), so the saved position becomes seek-at-start on the new
     * session and the speed goes through the clamping setter.
     */
    override fun restoreState(state: PlayEngine.PlaybackState) {
        play(state.url, PlayOption.Builder().startPosition(state.positionMs).playbackSpeed(state.speed)
            .headers(state.headers).apply { state.subtitleUrl?.let { subtitleUrl(it) } }
            .backupHosts(state.backupHosts).build())
    }
    override fun setListener(l: PlayEngine.EngineListener) { this.listener = l }
    override fun release() { stopAndRelease() }

    /** 音频延迟：正数延后声音，负数提前 */
    fun setAudioDelay(delayMs: Long) { bridge.setAudioDelay(delayMs) }
    /** 字幕延迟 */
    fun setSubtitleDelay(delayMs: Long) { bridge.setSubtitleDelay(delayMs) }

    val tcpSpeed: Long get() = bridge.tcpSpeed
    override var speed: Float
        get() = currentSpeed
        set(value) {
            // Example: 4.0 is stored as 3.0 and 0.25 as 0.5; the clamped value is what onPrepared
            // reapplies after resets.
            currentSpeed = value.coerceIn(0.5f, 3.0f)
            bridge.setSpeed(currentSpeed)
        }
    val videoColorPrimaries: Long get() = bridge.videoColorPrimaries
    val videoColorTransfer: Long get() = bridge.videoColorTransfer
    val videoColorRange: Long get() = bridge.videoColorRange
    val codecMode: IjkBridge.CodecMode get() = currentCodecMode

    /**
     * Returns false for anything it cannot parse, so a malformed limit makes the rule not match
     * instead of aborting init.
     */
    private fun checkOsVersionMatch(osVersion: String, limit: String): Boolean {
        // limit 形如 ">=9"：拆出比较符与目标版本号后逐段比较
        try {
            // Splits at each boundary between comparison characters and other text. ">=9" yields
            // [">=", "9"], a bare "9" yields one part and returns false, and "!=9" parses but has
            // no branch, so it is false too.
            val parts = limit.split(Regex("(?<=[<>=!])(?=[^<>=!])|(?<=[^<>=!])(?=[<>=!])"))
                .filter { it.isNotBlank() }

            if (parts.size < 2) return false

            val operator = parts[0]       // 比较符
            val targetVersion = parts[1]  // 目标版本号

            val cmp = compareVersions(osVersion, targetVersion)
            return when (operator) {
                "<"  -> cmp < 0
                ">"  -> cmp > 0
                "<=" -> cmp <= 0
                ">=" -> cmp >= 0
                "==" -> cmp == 0
                else -> false
            }
        } catch (_: Exception) {
            return false
        }
    }

    private fun compareVersions(a: String, b: String): Int {
        // Missing or non-numeric segments count as 0, so "8.1" equals "8.1.0", "9" is below "10",
        // and a non-numeric release compares like 0.
        val aParts = a.split(".").map { it.toIntOrNull() ?: 0 }
        val bParts = b.split(".").map { it.toIntOrNull() ?: 0 }
        val len = maxOf(aParts.size, bParts.size)

        for (i in 0 until len) {
            val aPart = aParts.getOrElse(i) { 0 }
            val bPart = bParts.getOrElse(i) { 0 }
            if (aPart != bPart) return aPart.compareTo(bPart)
        }
        return 0
    }

    companion object {
        private const val TAG = "IjkEngine"
        private val globalInitDone = AtomicBoolean(false)
    }
}
