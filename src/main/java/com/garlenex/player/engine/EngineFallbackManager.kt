/*
 * Decides, for one playback session, when to rebuild the player engine and how: retry the same MAO
 * engine once, rebuild IJK with forced software decoding, switch once to the fallback engine, or
 * refuse and record why. Callers feed events in (onPlayStarted, onError, onFirstFrameRendered,
 * surface, pause and seek changes), which update shared counters and flags. Timers posted on the
 * main-looper Handler later call the same trigger paths. bind must run at the start of each
 * session and the engine factory must be set before any rebuild can happen. Each rebuild snapshots
 * state, asks the listener, silences and releases the old engine, then builds and restores the new
 * one.
 */
package com.garlenex.player.engine

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.garlenex.player.config.SettingsManager
import com.garlenex.player.config.StrategyCache
import com.garlenex.player.internal.Connectivity
import com.garlenex.player.internal.IjkBridge
import com.garlenex.player.internal.NetworkMonitor
import com.garlenex.player.internal.NetworkType
import com.garlenex.player.monitor.PlaybackTracer
import com.garlenex.player.spec.GarlenexMediaSpec

/**
 * 引擎自动降级策略：
 *
 * 1. primary 引擎出错超过阈值 → 自动降到 fallback
 * 2. IJK 硬解连续出错 → 同引擎强制软解重建
 * 3. 降级后可通过 userSwitch() 手动切换
 *
 * 触发条件：
 * - INIT_FAILURE：首帧前出错
 * - CONSECUTIVE_ERRORS：5 秒窗口内 3 次错误，或累计 10 次错误
 * - FIRST_FRAME_TIMEOUT：首帧超时（wifi 9 秒，其他 12 秒），暂停或无 surface 时不计时
 * - USER_SWITCH：用户手动切换引擎（由上层调用）
 */
class EngineFallbackManager(
    private val context: Context,
    private val networkMonitor: NetworkMonitor,
    private val tracer: PlaybackTracer,
    private val strategyCache: StrategyCache,
    private val settingsManager: SettingsManager,
    private val elapsedRealtimeMs: () -> Long = SystemClock::elapsedRealtime,
) {
    
    // ─── 降级监听 ────────────────────────────────────────────

    interface FallbackListener {
        /** 降级发生前，返回 false 取消降级 */
        fun onBeforeFallback(event: FallbackEvent): Boolean
        /** 降级完成 */
        fun onFallbackCompleted(event: FallbackEvent)
        /** 降级失败 */
        fun onFallbackFailed(event: FallbackEvent, error: Exception)
    }

    // ─── 降级原因 ─────────────────────────────────────────────

    enum class FallbackReason {
        /** 引擎初始化失败 */
        INIT_FAILURE,
        /** 连续错误超阈值 */
        CONSECUTIVE_ERRORS,
        /** 首帧超时 */
        FIRST_FRAME_TIMEOUT,
        /** 用户手动切换引擎（不自动 fallback） */
        USER_SWITCH,
        /** IJK 硬解失败 → 同引擎强制软解重建，不跨引擎降级 */
        CODEC_DOWNGRADE,
        /** 硬解失败 → 降级到备用引擎 */
        HARDWARE_DECODE_FAIL,
        /** MAO 首帧前出错：主引擎原地重试，不切换引擎 */
        SAME_ENGINE_RETRY,
    }

    /**
     * Every listener callback receives one of these. For SAME_ENGINE_RETRY and CODEC_DOWNGRADE,
     * fromEngine equals toEngine. savedPositionMs is the position produced by snapshotForHandoff,
     * so it can differ from the engine's own position when a resolver is set.
     */
    data class FallbackEvent(
        val reason: FallbackReason,
        val fromEngine: EngineType,
        val toEngine: EngineType,
        val savedPositionMs: Long,
        val url: String,
        val timestampMs: Long = SystemClock.elapsedRealtime(),
    )

    // ─── 公开状态 ────────────────────────────────────────────────

    var currentEngine: PlayEngine? = null
        /**
         * Replaced on every successful rebuild, so callers must re-read it after onError,
         * onHardwareDecodeFailed or userSwitch returns.
         */
        private set
    /**
     * Holds IJK only until bind sets the primary type. Afterwards it changes on a cross-engine
     * fallback or a userSwitch.
     */
    var currentEngineType: EngineType = EngineType.IJK
        private set
    /**
     * Null disables all automatic paths: onError, the first-frame timer and the surface cap all
     * check it. It is cleared after one fallback or when an IJK target is unavailable, and
     * userSwitch recomputes it.
     */
    private var fallbackEngineType: EngineType? = null
    /**
     * Becomes true only after a successful cross-engine fallback. From then on onError and
     * onHardwareDecodeFailed return false immediately.
     */
    private var hasFallenBack = false

    /** 最近一次因何无法 fallback：`"offline"` / `"unsupported_size"` / null。 */
    var lastNoFallbackReason: String? = null
        /**
         * Written only by onError, which clears it first, so it describes the most recent error
         * report only.
         */
        private set
    private var currentMediaSpec: GarlenexMediaSpec? = null

    // ─── 内部状态 ────────────────────────────────────────────────

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * May be null. Every callback is invoked with ?., and a null listener never vetoes a rebuild.
     */
    private var listener: FallbackListener? = null
    /**
     * Without a factory, every rebuild path returns false or null before touching the current
     * engine.
     */
    private var engineFactory: ((EngineType) -> PlayEngine)? = null

    // 降级触发状态
    private var errorCount = 0
    /**
     * Reaching 10 forces a cross-engine fallback directly and skips the IJK software-decode
     * attempt.
     */
    private var globalErrorCount = 0  // 全局错误计数，不随 5 秒窗口重置
    /**
     * Starts at 0, so the first counted error normally opens a new window. The window is fixed
     * from that error: errors at t0, t0+4s and t0+6s give counts 1, 2, then a reset to 1.
     */
    private var errorWindowStartMs = 0L  // 错误窗口起始时间，用于 5秒 滑动窗口
    /**
     * Cleared by reset, onPlayStarted, retrySameEngine and triggerCodecDowngrade, so the new
     * engine must produce its own first frame.
     */
    private var firstFrameRendered = false
    /**
     * Non-null only while a first-frame timeout is posted; onUserSeek uses this to know whether a
     * timer is armed.
     */
    private var firstFrameTimer: Runnable? = null
    /** 首帧超时的绝对 deadline（elapsedRealtime 基准），供 seek 重新计时比较 */
    private var firstFrameDeadlineMs = 0L
    /**
     * Stays 0 until onPlayStarted. Before that, the elapsed time computed in onError equals the
     * raw clock value.
     */
    private var playStartMs = 0L
    /** 当前引擎实例启动时刻（elapsedRealtime） */
    private var engineStartMs = 0L
    /**
     * Gates both surface-wait accumulation and restarting the first-frame timer on resume or
     * surface return.
     */
    private var playStarted = false

    // 无输出 surface 且未暂停的累计等待时长
    private val surfaceWait = SurfaceWaitAccumulator(elapsedRealtimeMs)
    // 暂停意图；暂停时首帧与 surface 等待计时都停止
    private var pauseIntent = false
    /**
     * Changed only by onOutputSurfaceChanged. reset and bind leave it as it is, so it carries over
     * between sessions.
     */
    private var outputSurfaceMissing = false
    /**
     * Posted by syncSurfaceWait. It is cancelled whenever the wait state is recomputed, on first
     * frame and on fallback.
     */
    private var surfaceWaitCapTimer: Runnable? = null

    // 同引擎原地重试：本次播放内是否已用过
    private var sameEngineRetried = false

    // 最后一个错误（用于日志与降级判定）
    private var lastErrorCode = 0
    /**
     * Together with lastErrorCode, feeds isDeterministicMaoFailure when a fallback fires and the
     * fallback reason string written to StrategyCache. Errors skipped as unsupported-size or
     * offline never update either field.
     */
    private var lastErrorMessage = ""
    // 实际发生降级切换时记录源引擎
    private var fellBackFrom: EngineType? = null
    // 本次降级的源错误是否为确定性失败
    private var fallbackWasDeterministic = false
    // 降级是否发生在 surface 等待上限时；此时不写 StrategyCache
    private var fellBackAtSurfaceCap = false
    // 是否已做过 IJK 软解降级
    private var codecDowngraded = false

    // 策略选择结果
    private var preferredEngine: EngineType = EngineType.AUTO
    /** 本次选择是否来自缓存的编解码模式。 */
    private var choiceFromCache = false

    // ─── 公开 API ────────────────────────────────────────────────

    /** 设置引擎工厂（用于降级时创建备用引擎） */
    fun setEngineFactory(factory: (EngineType) -> PlayEngine) {
        // Called with the target type for fallback and userSwitch, and with the current type for
        // same-engine retry and codec downgrade.
        this.engineFactory = factory
    }

    /** 设置监听器 */
    fun setListener(listener: FallbackListener) { this.listener = listener }

    /**
     * 可选的 fallback 接管位置解析；null 时沿用引擎 `saveState()` 的位置。
     * 解析结果取不小于 0 的值；解析抛错时回退到引擎位置。
     */
    private var handoffPositionResolver: ((Long) -> Long)? = null
    /**
     * Null restores the default of handing off the engine's saveState position.
     */
    fun setHandoffPositionResolver(resolver: ((Long) -> Long)?) {
        this.handoffPositionResolver = resolver
    }

    /**
     * 绑定初始引擎与策略选择结果
     */
    fun bind(engine: PlayEngine, choice: EngineSelector.EngineChoice, spec: GarlenexMediaSpec) {
        // Clears counters and flags from the previous session. pauseIntent, outputSurfaceMissing,
        // the listener and the factory are not cleared.
        reset()  // 清除旧 session 残留状态
        this.currentEngine = engine
        this.currentEngineType = choice.primary
        this.fallbackEngineType = choice.fallback
        this.currentMediaSpec = spec
        this.preferredEngine = choice.preferred
        // A cached codec mode of anything other than -1 marks the choice as cache-derived, which
        // later suppresses a plain primary-success write.
        this.choiceFromCache = choice.cachedCodecMode != -1
    }

    /** 当前引擎的读取进度；无引擎时返回 null。 */
    fun currentEngineReadProgress(): PlayEngine.ReadProgress? {
        // Only delegates; there is no caching.
        return currentEngine?.readProgress()
    }

    /**
     * 获取当前是否已发生降级（只读）
     */
    fun hasFallenBack(): Boolean = hasFallenBack

    /** 当前引擎是否在等待网络恢复。 */
    fun isCurrentEngineWaitingForNetwork(): Boolean =
        currentEngine?.isWaitingForNetwork == true

    /**
     * 未降级且没有备用引擎
     */
    fun isForcedWithoutFallback(): Boolean {
        // True after bind with a null fallback, after an aborted IJK fallback, or after userSwitch
        // finds no fallback for the new engine.
        return !hasFallenBack && fallbackEngineType == null
    }

    // ─── 错误与事件 ───────────────────────────────────────────

    /**
     * 由外部调用，报告引擎错误。
     * 返回是否触发了降级或原地重试。
     */
    fun onError(code: Int, message: String): Boolean {
        // Clearing this first means a stale reason never survives an error that is handled
        // differently.
        lastNoFallbackReason = null
        // Errors here are not counted at all, so counters stay frozen after a fallback.
        if (hasFallenBack || fallbackEngineType == null) return false

        // 设备解不了该尺寸：换引擎同样解不了，不降级
        if (isUnsupportedSizeFailure(currentEngineType, code, message)) {
            Log.w("EngineFallback", "no fallback: device cannot decode this size ($message)")
            tracer.log("fallback_mgr", "skip_fallback unsupported_size")
            lastNoFallbackReason = NO_FALLBACK_UNSUPPORTED_SIZE
            return false
        }

        // 首帧前系统离线：换引擎无意义，直接报告离线
        if (shouldReportOfflineWithoutFallback(currentEngineType, code, firstFrameRendered, connectivityOrNull())) {
            Log.w("EngineFallback", "no fallback: system offline before first frame ($message)")
            tracer.log("fallback_mgr", "skip_fallback offline")
            cancelFirstFrameTimer()
            lastNoFallbackReason = NO_FALLBACK_OFFLINE
            return false
        }

        // Recorded only after both skip checks, so an error that is skipped leaves the previous
        // code and message in place.
        lastErrorCode = code
        lastErrorMessage = message

        // Uses the same clock base as playStartMs and errorWindowStartMs.
        val now = SystemClock.elapsedRealtime()

        // MAO 泵错误（-22）：直接降级；首帧前=初始化失败，已出帧=连续错误
        if (shouldFallBackOnPumpPanic(currentEngineType, code)) {
            tracer.log("fallback_mgr", "pump_panic code=$code firstFrame=$firstFrameRendered")
            return triggerFallback(
                if (firstFrameRendered) FallbackReason.CONSECUTIVE_ERRORS
                else FallbackReason.INIT_FAILURE
            )
        }

        // 已出帧后的 -9012：直接降级
        if (shouldFallBackOnVideoStall(code, firstFrameRendered)) {
            tracer.log("fallback_mgr", "video_stall_escalated code=$code")
            return triggerFallback(FallbackReason.CONSECUTIVE_ERRORS)
        }

        // 首帧前出错：有预算时先同引擎原地重试，否则按初始化失败降级
        if (shouldFallBackOnPreFirstFrameError(
                firstFrameRendered,
                now - playStartMs,
                pauseIntent,
                outputSurfaceMissing,
            )) {
            // Reached when no first frame has appeared and either less than 1s has passed, or
            // playback is neither paused nor missing a surface. A paused error at 4s falls through
            // to window counting instead.
            tracer.log("fallback_mgr", "pre_first_frame_error code=$code elapsed=${now - playStartMs}ms")
            // Example: an MAO -9011 at 4000ms with validated connectivity leaves 12000-4000=8000
            // remaining, so the budget is min(6000, 8000)=6000. The same error at 10000ms leaves
            // 2000, below 3000, so the result is null.
            val budget = sameEngineRetryBudgetMs(
                currentEngineType, code, firstFrameRendered, connectivityOrNull(),
                sameEngineRetried, now - playStartMs,
            )
            // If the listener vetoes the retry or the rebuild throws, the same error escalates to
            // an INIT_FAILURE fallback.
            if (budget != null && retrySameEngine(budget)) return true
            return triggerFallback(FallbackReason.INIT_FAILURE)
        }

        // 5 秒滑动窗口超时后重置计数（避免旧错误永远占用计数器）
        if (now - errorWindowStartMs > 5_000L) {
            errorCount = 0
            errorWindowStartMs = now
        }
        errorCount++

        globalErrorCount++

        val threshold = 3
        // Example: a third error within 5s triggers this branch. So does the tenth error overall,
        // even if it is spread across many windows.
        if (errorCount >= threshold || globalErrorCount >= 10) {
            // 累计错误达上限：直接降级
            if (globalErrorCount >= 10) {
                return triggerFallback(FallbackReason.CONSECUTIVE_ERRORS)
            }
            // 优先尝试 IJK 硬解→软解降级（仅对 IJK 有效），避免切引擎代价
            val ije = currentEngine as? IjkEngine
            // After a downgrade the new IJK engine runs in SOFTWARE mode, so the next burst of
            // errors skips this and switches engines.
            if (ije != null && ije.codecMode != IjkBridge.CodecMode.SOFTWARE) {
                // A veto or a failed downgrade falls through to the cross-engine fallback below.
                if (triggerCodecDowngrade()) return true
            }
            return triggerFallback(FallbackReason.CONSECUTIVE_ERRORS)
        }
        return false
    }

    /**
     * Any exception yields null, which matches neither VALIDATED nor OFFLINE. That disables both
     * the offline skip and the same-engine retry for that error.
     */
    private fun connectivityOrNull(): Connectivity? =
        try {
            networkMonitor.connectivity()
        } catch (e: Exception) {
            null
        }

    /** 首帧超时时长（网络自适应）：wifi=9000ms；cellular/其他=12000ms */
    private fun firstFrameTimeoutMs(): Long =
        if (networkMonitor.networkType() == NetworkType.WIFI) 9_000L else 12_000L

    /** 硬解失败时直接降级到备用引擎 */
    fun onHardwareDecodeFailed(): Boolean {
        // Bypasses error counting and the codec-downgrade step entirely.
        if (hasFallenBack || fallbackEngineType == null) return false
        return triggerFallback(FallbackReason.HARDWARE_DECODE_FAIL)
    }

    /**
     * The surface cap below is only defined while this is true.
     */
    fun isOutputSurfaceMissing(): Boolean = outputSurfaceMissing

    /** 无输出 surface 的累计等待是否已达上限。 */
    fun isSurfaceWaitCapReached(): Boolean = outputSurfaceMissing && surfaceWait.totalMs() >= SURFACE_WAIT_CAP_MS

    /** surface 状态变化入口：无 surface 时停止首帧计时，恢复后按条件重新计时。 */
    fun onOutputSurfaceChanged(hasSurface: Boolean) {
        val missing = !hasSurface
        // Repeated reports of the same state return early, so timers and the accumulated wait are
        // not restarted.
        if (outputSurfaceMissing == missing) return
        outputSurfaceMissing = missing
        // Resetting on both edges makes the 30s cap apply to each continuous surface-missing
        // period separately.
        surfaceWait.reset()
        if (missing) {
            if (firstFrameTimer != null) {
                cancelFirstFrameTimer()
                tracer.log("fallback_mgr", "first_frame_timer_stopped_no_surface")
            }
        } else if (shouldRunFirstFrameTimer(
                playStarted, firstFrameRendered, hasFallenBack, fallbackEngineType != null, pauseIntent, true,
            )) {
            startFirstFrameTimer()
            tracer.log("fallback_mgr", "first_frame_timer_restarted_surface")
        }
        // Starts or stops wait accumulation and the cap timer to match the new state.
        syncSurfaceWait()
    }

    /** 暂停意图变化入口：暂停时停止首帧计时，恢复后按条件重新计时。 */
    fun onPauseIntentChanged(pauseIntent: Boolean) {
        if (this.pauseIntent == pauseIntent) return
        this.pauseIntent = pauseIntent
        if (pauseIntent) {
            if (firstFrameTimer != null) {
                cancelFirstFrameTimer()
                tracer.log("fallback_mgr", "first_frame_timer_stopped_paused")
            }
        } else if (shouldRunFirstFrameTimer(
                playStarted, firstFrameRendered, hasFallenBack, fallbackEngineType != null, false, !outputSurfaceMissing,
            )) {
            startFirstFrameTimer()
            tracer.log("fallback_mgr", "first_frame_timer_restarted_resumed")
        }
        // Resuming while the surface is missing restarts wait accumulation and schedules the cap
        // for the remaining time.
        syncSurfaceWait()
    }

    /** 首帧回调：清除定时器，标记首帧已渲染，并按条件写入策略 */
    fun onFirstFrameRendered() {
        firstFrameRendered = true
        cancelFirstFrameTimer()
        // Stops the surface cap from firing a FIRST_FRAME_TIMEOUT fallback after playback has
        // succeeded.
        cancelSurfaceWaitCapTimer()
        val now = SystemClock.elapsedRealtime()
        tracer.log("fallback_mgr", "first_frame_ok, elapsed=${now - engineStartMs}ms sinceStart=${now - playStartMs}ms")

        // Runs for every first frame in the session, including those after a retry, downgrade or
        // fallback, because those paths clear firstFrameRendered.
        updateSuccessfulStrategy()
    }

    /**
     * 首帧成功后按条件写入 StrategyCache；surface 等待上限引发的降级不写入。
     */
    private fun updateSuccessfulStrategy() {
        // A fallback forced by the 30s surface cap says nothing about decode capability, so its
        // success is not remembered.
        if (fellBackAtSurfaceCap) {
            Log.i("EngineFallback", "strategy_cache not written: surface_wait_cap engine=${currentEngineType.name}")
            tracer.log("fallback_mgr", "strategy_cache_skip reason=surface_wait_cap engine=${currentEngineType.name}")
            return
        }
        // After a codec downgrade the choice is no longer treated as cache-derived, so the
        // downgraded IJK mode can be written even when the original choice came from the cache.
        val skipReason = memoryWriteSkipReason(
            preferredEngine, pauseIntent, choiceFromCache && !codecDowngraded,
            currentEngineType, fellBackFrom, fallbackWasDeterministic, codecDowngraded,
        )
        if (skipReason != null) {
            Log.i("EngineFallback", "strategy_cache not written: $skipReason engine=${currentEngineType.name}")
            tracer.log("fallback_mgr", "strategy_cache_skip reason=$skipReason engine=${currentEngineType.name}")
            return
        }
        // Without bind there is no spec, and nothing is written.
        val spec = currentMediaSpec ?: return
        // URLs without a host share the "unknown" key.
        val host = Uri.parse(spec.url).host ?: "unknown"
        // IJK 记录解码模式，其他引擎记 0
        val codecMode = (currentEngine as? IjkEngine)?.codecMode?.ordinal ?: 0
        val reason = when {
            // Example: falling back from MAO after error -9010 gives "fallback_from_MAO_err-9010".
            fellBackFrom != null -> "fallback_from_${fellBackFrom!!.name}_err$lastErrorCode"
            codecDowngraded -> "codec_downgrade"
            else -> "primary"
        }
        // The key is host, video codec and size, the same key cleared before each fallback or
        // downgrade.
        strategyCache.saveStrategy(host, spec.vCodec, spec.width, spec.height, currentEngineType, codecMode, reason)
        Log.i("EngineFallback", "strategy_cache written: engine=${currentEngineType.name} codecMode=$codecMode why=$reason")
        tracer.log("fallback_mgr", "strategy_cache_write engine=${currentEngineType.name} why=$reason")
    }

    private fun cancelFirstFrameTimer() {
        firstFrameTimer?.let { mainHandler.removeCallbacks(it) }
        firstFrameTimer = null
    }

    /** (重新)启动首帧超时计时；暂停或无 surface 时不启动。 */
    private fun startFirstFrameTimer(timeoutMs: Long = firstFrameTimeoutMs()) {
        // Cancelling before the pause and surface checks means a blocked call leaves no timer
        // armed, and firstFrameTimer stays null.
        cancelFirstFrameTimer()
        if (pauseIntent) {
            tracer.log("fallback_mgr", "first_frame_timer_not_started_paused")
            return
        }
        if (outputSurfaceMissing) {
            tracer.log("fallback_mgr", "first_frame_timer_not_started_no_surface")
            return
        }
        // Conditions are rechecked when the timer fires, because a fallback or first frame can
        // happen without cancelling this runnable.
        val r = Runnable {
            if (!firstFrameRendered && !hasFallenBack &&
                fallbackEngineType != null && !pauseIntent && !outputSurfaceMissing
            ) {
                triggerFallback(FallbackReason.FIRST_FRAME_TIMEOUT)
            }
        }
        firstFrameTimer = r
        // Recorded so that onUserSeek can extend, but never shorten, the current deadline.
        firstFrameDeadlineMs = SystemClock.elapsedRealtime() + timeoutMs
        mainHandler.postDelayed(r, timeoutMs)
    }

    /**
     * The decision helpers take all state as arguments and touch no fields, so each rule can be
     * evaluated in isolation.
     */
    companion object {
        /** 无输出 surface（且未暂停）的累计等待上限 */
        const val SURFACE_WAIT_CAP_MS = 30_000L
        /** 同引擎原地重试的单次首帧预算上限 */
        const val SAME_ENGINE_RETRY_BUDGET_MS = 6_000L
        /** 剩余预算低于此值则不再原地重试，直接 fallback。 */
        const val SAME_ENGINE_RETRY_MIN_MS = 3_000L
        /** 首帧前原地重试的总时长上限（从起播算起） */
        const val SAME_ENGINE_RETRY_TOTAL_CAP_MS = 12_000L
        /** seek 重新计时时，首帧 deadline 不晚于起播后该倍数的超时时长 */
        const val SEEK_REARM_CAP_FACTOR = 2L
        /**
         * Matched against the lowercased message; any hit marks an MAO decoder-creation failure as
         * not deterministic.
         */
        private val TRANSIENT_CODEC_HINTS = listOf("surface", "no_memory", "insufficient", "resource", "reclaim")
        const val MAO_DECODER_CREATE_FAILED_PREFIX = "视频解码器创建失败"
        /** lastNoFallbackReason：首帧前系统离线 */
        const val NO_FALLBACK_OFFLINE = "offline"

        /** lastNoFallbackReason：设备无法解码该尺寸 */
        const val NO_FALLBACK_UNSUPPORTED_SIZE = "unsupported_size"

        /** MAO 解码器创建失败且不含资源类瞬态提示 → 确定性失败 */
        internal fun isDeterministicMaoFailure(
            fromEngine: EngineType,
            code: Int,
            lastErrorMessage: String,
        ): Boolean {
            // Example: a message starting with the prefix and containing "Surface" lowercases to
            // contain "surface", so the result is false.
            if (fromEngine != EngineType.MAO || code != -9010) return false
            if (!lastErrorMessage.startsWith(MAO_DECODER_CREATE_FAILED_PREFIX)) return false
            val lower = lastErrorMessage.lowercase()
            return TRANSIENT_CODEC_HINTS.none(lower::contains)
        }

        /**
         * The substring match is case-sensitive, and the rule applies only to MAO with code -9010.
         */
        internal fun isUnsupportedSizeFailure(
            fromEngine: EngineType,
            code: Int,
            lastErrorMessage: String,
        ): Boolean = fromEngine == EngineType.MAO &&
            code == -9010 &&
            lastErrorMessage.contains("unsupported size")

        /**
         * The first matching branch wins. A forced preference blocks writing even after a
         * fallback. A fallback from MAO writes only when deterministic, and a fallback from any
         * other engine always writes. Without a fallback, a cache-derived choice, MEDIA3, or IJK
         * without a downgrade is skipped, so plain primary successes are written for other engine
         * types only.
         */
        internal fun memoryWriteSkipReason(
            preferred: EngineType,
            paused: Boolean,
            choiceFromCache: Boolean,
            engine: EngineType,
            fellBackFrom: EngineType?,
            deterministic: Boolean,
            codecDowngraded: Boolean,
        ): String? = when {
            preferred != EngineType.AUTO -> "forced_${preferred.name}"
            paused -> "paused"
            fellBackFrom != null ->
                if (fellBackFrom == EngineType.MAO && !deterministic) "mao_failure_not_deterministic" else null
            choiceFromCache -> "from_cache_no_refresh"
            engine == EngineType.MEDIA3 -> "media3_without_fallback"
            engine == EngineType.IJK && !codecDowngraded -> "ijk_without_fallback"
            else -> null
        }

        /**
         * 首帧前原地重试的预算：仅 MAO code=-9011、首帧未出、本次未重试过且网络已验证时给出；
         * 剩余总预算不足 [SAME_ENGINE_RETRY_MIN_MS] 时返回 null。
         */
        internal fun sameEngineRetryBudgetMs(
            fromEngine: EngineType,
            code: Int,
            firstFrameRendered: Boolean,
            connectivity: Connectivity?,
            sameEngineRetried: Boolean,
            elapsedMs: Long,
        ): Long? {
            if (fromEngine != EngineType.MAO || code != -9011) return null
            if (firstFrameRendered || sameEngineRetried) return null
            if (connectivity != Connectivity.VALIDATED) return null
            // Negative elapsed times are treated as 0, so the remaining budget never exceeds
            // 12000ms.
            val remaining = SAME_ENGINE_RETRY_TOTAL_CAP_MS - elapsedMs.coerceAtLeast(0L)
            val budget = minOf(SAME_ENGINE_RETRY_BUDGET_MS, remaining)
            // Example: with 3500ms remaining the budget is 3500; with 2999ms it is null.
            return budget.takeIf { it >= SAME_ENGINE_RETRY_MIN_MS }
        }

        internal fun shouldFallBackOnPumpPanic(fromEngine: EngineType, code: Int): Boolean {
            // Only the engine type and code are checked; the caller decides between INIT_FAILURE
            // and CONSECUTIVE_ERRORS.
            return fromEngine == EngineType.MAO && code == -22
        }

        /**
         * All four conditions must hold. A null connectivity never counts as offline.
         */
        internal fun shouldReportOfflineWithoutFallback(
            fromEngine: EngineType,
            code: Int,
            firstFrameRendered: Boolean,
            connectivity: Connectivity?,
        ): Boolean = fromEngine == EngineType.MAO &&
            code == -9011 &&
            !firstFrameRendered &&
            connectivity == Connectivity.OFFLINE

        /** 首帧计时是否应运行：可重新计时，且未暂停、有 surface。 */
        internal fun shouldRunFirstFrameTimer(
            playStarted: Boolean,
            firstFrameRendered: Boolean,
            hasFallenBack: Boolean,
            hasFallbackEngine: Boolean,
            paused: Boolean,
            surfaceAvailable: Boolean,
        ): Boolean = shouldRearmFirstFrameTimerOnResume(
            playStarted, firstFrameRendered, hasFallenBack, hasFallbackEngine,
        ) && !paused && surfaceAvailable

        /**
         * Errors in the first second count as initialization failures even while paused or without
         * a surface. Later pre-frame errors do so only while actively waiting to render.
         */
        internal fun shouldFallBackOnPreFirstFrameError(
            firstFrameRendered: Boolean,
            elapsedSincePlayMs: Long,
            paused: Boolean,
            outputSurfaceMissing: Boolean,
        ): Boolean =
            !firstFrameRendered &&
                (
                    elapsedSincePlayMs < 1_000L ||
                        (!paused && !outputSurfaceMissing)
                    )

        /** -9012 且已出首帧时直接降级。 */
        internal fun shouldFallBackOnVideoStall(code: Int, firstFrameRendered: Boolean): Boolean =
            firstFrameRendered && code == -9012

        /** 首帧计时是否可重新启动：已起播、未出首帧、未降级且有备用引擎。 */
        internal fun shouldRearmFirstFrameTimerOnResume(
            playStarted: Boolean,
            firstFrameRendered: Boolean,
            hasFallenBack: Boolean,
            hasFallbackEngine: Boolean,
        ): Boolean = playStarted && !firstFrameRendered && !hasFallenBack && hasFallbackEngine

        /** 按优先级选取接管位置。 */
        internal fun resolveHandoffPositionMs(
            enginePosMs: Long,
            explicitPosMs: Long,
            savedPosMs: Long,
            fallbackPosMs: Long,
            isLive: Boolean,
            loggedReset: Boolean,
            isUserDraggingSeek: Boolean,
        ): Long {
            // The checks run in strict priority order. Example: not live, explicit -1, saved 0 and
            // fallback 5000 returns 5000. An explicit value of 0 is accepted as is, because only
            // negative values are skipped.
            if (loggedReset) return 0L
            if (explicitPosMs >= 0L) return explicitPosMs
            // The engine position is preferred only for live playback or an active drag.
            if ((isLive || isUserDraggingSeek) && enginePosMs > 0L) return enginePosMs
            if (savedPosMs > 0L) return savedPosMs
            if (!isLive && fallbackPosMs > 0L) return fallbackPosMs
            return 0L
        }
    }

    /** 切换到备用引擎。 */
    internal fun triggerFallback(reason: FallbackReason): Boolean {
        // If any prerequisite is missing, the method returns without side effects.
        val engine = currentEngine ?: return false
        val factory = engineFactory ?: return false
        val fallbackType = fallbackEngineType ?: return false

        // 备用目标为 IJK 但原生库不可用时放弃降级
        if (fallbackType == EngineType.IJK) {
            // The override takes precedence over the native check.
            val ijkAvailable = EngineSelector.ijkAvailabilityOverride
                ?: IjkBridge.isNativeAvailable()
            if (!ijkAvailable) {
                Log.w("EngineFallback", "fallback target IJK native unavailable (trimmed build), aborting fallback")
                tracer.log("fallback_mgr", "fallback_aborted_ijk_unavailable")
                // Clearing the target disables every later automatic fallback in this session.
                fallbackEngineType = null
                return false
            }
        }

        // Both timers are cancelled before the listener is asked, and a veto does not re-arm them.
        cancelFirstFrameTimer()
        cancelSurfaceWaitCapTimer()
        // Captured before anything changes, because the cap state later decides whether the
        // success is written to StrategyCache.
        val firedAtSurfaceCap = isSurfaceWaitCapReached()
        val state = snapshotForHandoff(engine)

        val event = FallbackEvent(
            reason = reason,
            fromEngine = currentEngineType,
            toEngine = fallbackType,
            savedPositionMs = state.positionMs,
            url = state.url,
        )

        // Only an explicit false vetoes the fallback; with no listener it proceeds.
        if (listener?.onBeforeFallback(event) == false) {
            return false
        }

        // 降级前清除该媒体的缓存策略，成功出帧后再回写
        currentMediaSpec?.let { spec ->
            val host = Uri.parse(spec.url).host ?: "unknown"
            // The cached strategy is dropped before switching; updateSuccessfulStrategy writes a
            // new one only after the new engine renders.
            strategyCache.clearStrategy(host, spec.vCodec, spec.width, spec.height)
        }

        // Uses the last recorded error even when the trigger was a timeout or a surface cap.
        val deterministic = isDeterministicMaoFailure(event.fromEngine, lastErrorCode, lastErrorMessage)
        Log.i("EngineFallback", "fallback from=${event.fromEngine.name} to=${event.toEngine.name} reason=${reason.name} lastError=$lastErrorCode deterministic=$deterministic atSurfaceCap=$firedAtSurfaceCap")

        return try {
            // 拆除旧引擎前先摘掉它的回调
            engine.setListener(object : PlayEngine.EngineListener {
                override fun onPrepared() {}

                override fun onPlaying() {}

                override fun onPaused() {}

                override fun onCompleted() {}

                override fun onError(code: Int, message: String) {}

                override fun onBuffering() {}
            })
            engine.stop()
            engine.release()

            // A throw from the factory or from restoreOrRelease reaches the catch before any state
            // field has been updated.
            val newEngine = factory(fallbackType)
            newEngine.restoreOrRelease(state)
            engineStartMs = SystemClock.elapsedRealtime()

            currentEngine = newEngine
            currentEngineType = fallbackType
            // Allows one cross-engine fallback per session, unless userSwitch selects a new
            // target.
            fallbackEngineType = null
            hasFallenBack = true
            fellBackFrom = event.fromEngine
            fallbackWasDeterministic = deterministic
            fellBackAtSurfaceCap = firedAtSurfaceCap

            listener?.onFallbackCompleted(event)
            true
        } catch (e: Throwable) {
            // Non-Exception throwables are wrapped, so the listener always receives an Exception.
            listener?.onFallbackFailed(event, e as? Exception ?: RuntimeException(e))
            false
        }
    }

    /** 同引擎原地重试：重建当前类型引擎，并以 budgetMs 作为首帧超时。 */
    private fun retrySameEngine(budgetMs: Long): Boolean {
        val engine = currentEngine ?: return false
        val factory = engineFactory ?: return false
        val state = snapshotForHandoff(engine)

        val event = FallbackEvent(
            reason = FallbackReason.SAME_ENGINE_RETRY,
            fromEngine = currentEngineType,
            toEngine = currentEngineType,
            savedPositionMs = state.positionMs,
            url = state.url,
        )

        // A veto leaves sameEngineRetried false, so a later pre-first-frame error can ask again.
        if (listener?.onBeforeFallback(event) == false) return false

        // Set before the rebuild, so a failed retry still uses up the one retry allowed per
        // session.
        sameEngineRetried = true
        cancelFirstFrameTimer()
        Log.i("EngineFallback", "retry same engine=${currentEngineType.name} after err=$lastErrorCode ($lastErrorMessage) pos=${state.positionMs}ms budget=${budgetMs}ms")
        tracer.log("fallback_mgr", "retry_same_engine engine=${currentEngineType.name} err=$lastErrorCode budget=$budgetMs")

        return try {
            engine.setListener(object : PlayEngine.EngineListener {
                override fun onPrepared() {}
                override fun onPlaying() {}
                override fun onPaused() {}
                override fun onCompleted() {}
                override fun onError(code: Int, message: String) {}
                override fun onBuffering() {}
            })
            engine.stop()
            engine.release()

            val newEngine = factory(currentEngineType)
            // A throw reaches the outer catch, which returns false.
            newEngine.restoreOrRelease(state)
            engineStartMs = SystemClock.elapsedRealtime()
            currentEngine = newEngine
            firstFrameRendered = false
            // The budget replaces the network-based timeout. Example: a 6000ms budget means a
            // fallback after 6s without a frame, provided playback is not paused and the surface
            // is present.
            startFirstFrameTimer(budgetMs)
            // Re-arms the surface cap for the new engine, because firstFrameRendered has been
            // cleared.
            syncSurfaceWait()

            listener?.onFallbackCompleted(event)
            true
        } catch (e: Throwable) {
            Log.w("EngineFallback", "retry same engine failed: ${e.message}")
            tracer.log("fallback_mgr", "retry_same_engine_failed error=${e.message}")
            false
        }
    }

    /**
     * 重置状态（新 URL 播放时调用）
     */
    fun reset() {
        // Only session counters and flags are cleared. The engine, its type, the fallback target,
        // the spec, the listener and preferredEngine are kept.
        cancelFirstFrameTimer()
        errorCount = 0
        globalErrorCount = 0
        errorWindowStartMs = 0L
        firstFrameRendered = false
        hasFallenBack = false
        playStartMs = 0L
        engineStartMs = 0L
        playStarted = false
        codecDowngraded = false
        sameEngineRetried = false
        lastErrorCode = 0
        lastErrorMessage = ""
        fellBackFrom = null
        fallbackWasDeterministic = false
        fellBackAtSurfaceCap = false
        surfaceWait.reset()
        // With playStarted now false, this stops wait accumulation and removes any pending cap
        // timer.
        syncSurfaceWait()
    }

    /**
     * IJK 硬解连续出错：以软解重建同类型引擎，不切换引擎。
     */
    private fun triggerCodecDowngrade(): Boolean {
        val engine = currentEngine ?: return false
        val factory = engineFactory ?: return false
        // 仅 IJK 支持强制软解
        if (engine !is IjkEngine) return false
        val state = snapshotForHandoff(engine)

        val event = FallbackEvent(
            reason = FallbackReason.CODEC_DOWNGRADE,
            fromEngine = currentEngineType,
            toEngine = currentEngineType,
            savedPositionMs = state.positionMs,
            url = state.url,
        )

        // A veto leaves the cached strategy and the engine untouched.
        if (listener?.onBeforeFallback(event) == false) return false

        // 清除旧策略（与 triggerFallback 一致）
        currentMediaSpec?.let { spec ->
            val host = Uri.parse(spec.url).host ?: "unknown"
            strategyCache.clearStrategy(host, spec.vCodec, spec.width, spec.height)
        }

        return try {
            engine.setListener(object : PlayEngine.EngineListener {
                override fun onPrepared() {}
                override fun onPlaying() {}
                override fun onPaused() {}
                override fun onCompleted() {}
                override fun onError(code: Int, message: String) {}
                override fun onBuffering() {}
            })
            engine.stop()
            engine.release()

            val newEngine = factory(currentEngineType)
            if (newEngine is IjkEngine) {
                // Software mode is forced before state is restored into the new engine.
                newEngine.forceSoftwareDecode()
            }
            newEngine.restoreOrRelease(state)
            engineStartMs = SystemClock.elapsedRealtime()

            currentEngine = newEngine
            // Lets updateSuccessfulStrategy write the software mode and label the write
            // "codec_downgrade".
            codecDowngraded = true

            // 重新启动首帧超时检测
            firstFrameRendered = false
            startFirstFrameTimer()
            syncSurfaceWait()

            listener?.onFallbackCompleted(event)
            true
        } catch (e: Exception) {
            Log.w("EngineFallback", "codec downgrade failed: ${e.message}")
            tracer.log("fallback_mgr", "codec_downgrade_failed error=${e.message}")
            // The caller falls through to the cross-engine fallback, which reports its own failure.
            false
        }
    }

    /** surface 等待计时器到点：累计达上限则按首帧超时降级，否则重新计时。 */
    private fun onSurfaceWaitCapTimer() {
        // The same guards as the first-frame timer, plus a check that the surface is still
        // missing.
        if (firstFrameRendered || hasFallenBack || fallbackEngineType == null || pauseIntent || !outputSurfaceMissing) return
        val waitAlreadyCapped = isSurfaceWaitCapReached()
        // When the cap is not yet reached, the timer is rescheduled for the time that remains.
        if (!waitAlreadyCapped) {
            syncSurfaceWait()
            return
        }
        Log.w("EngineFallback", "no output surface for ${surfaceWait.totalMs()}ms (not paused), stop waiting")
        tracer.log("fallback_mgr", "first_frame_wait_surface_cap_reached")
        // A cap hit is reported as a first-frame timeout; triggerFallback records
        // firedAtSurfaceCap through isSurfaceWaitCapReached.
        triggerFallback(FallbackReason.FIRST_FRAME_TIMEOUT)
    }

    private fun cancelSurfaceWaitCapTimer() {
        surfaceWaitCapTimer?.let { mainHandler.removeCallbacks(it) }
        surfaceWaitCapTimer = null
    }

    /** 仅在已起播、无 surface 且未暂停时累计等待，并按剩余时长安排上限计时器。 */
    private fun syncSurfaceWait() {
        val waitNow = playStarted && outputSurfaceMissing && !pauseIntent
        surfaceWait.isRunning = waitNow
        cancelSurfaceWaitCapTimer()
        // Accumulation can run while nothing is scheduled, for example after a fallback or after
        // the first frame.
        if (!surfaceWait.isRunning || firstFrameRendered || hasFallenBack) return
        // Example: with 12000ms already accumulated, the timer is posted for 18000ms; at or above
        // the cap it is posted for 0.
        val remaining = (SURFACE_WAIT_CAP_MS - surfaceWait.totalMs()).coerceAtLeast(0L)
        val r = Runnable {
            surfaceWaitCapTimer = null
            onSurfaceWaitCapTimer()
        }
        surfaceWaitCapTimer = r
        mainHandler.postDelayed(r, remaining)
    }

    /**
     * 用户手动切换引擎：保留当前状态，不自动 fallback。
     *
     * @param targetEngine 目标引擎类型
     * @return 新引擎实例；未执行（无引擎/工厂、listener 取消）或失败时为 null
     */
    fun userSwitch(targetEngine: EngineType): PlayEngine? {
        val engine = currentEngine ?: return null
        val factory = engineFactory ?: return null

        val state = snapshotForHandoff(engine)

        val event = FallbackEvent(
            reason = FallbackReason.USER_SWITCH,
            fromEngine = currentEngineType,
            toEngine = targetEngine,
            savedPositionMs = state.positionMs,
            url = state.url,
        )

        // A veto returns null, just as a failure does, so the caller cannot tell the two cases
        // apart.
        if (listener?.onBeforeFallback(event) == false) return null

        return try {
            // 拆除旧引擎前先摘掉它的回调
            engine.setListener(object : PlayEngine.EngineListener {
                override fun onPrepared() {}

                override fun onPlaying() {}

                override fun onPaused() {}

                override fun onCompleted() {}

                override fun onError(code: Int, message: String) {}

                override fun onBuffering() {}
            })
            engine.stop()
            engine.release()

            val newEngine = factory(targetEngine)
            newEngine.restoreOrRelease(state)
            engineStartMs = SystemClock.elapsedRealtime()

            currentEngine = newEngine
            currentEngineType = targetEngine
            // 按目标引擎重新选取可用的降级目标
            fallbackEngineType = EngineSelector.getAvailableFallbackEngine(targetEngine)
            hasFallenBack = false

            listener?.onFallbackCompleted(event)
            newEngine

        } catch (e: Throwable) {
            listener?.onFallbackFailed(event, e as? Exception ?: RuntimeException(e))
            null
        }
    }

    /** Restores [state] into a newly built engine; if that throws, the engine is released and the error rethrown. */
    private fun PlayEngine.restoreOrRelease(state: PlayEngine.PlaybackState) {
        try {
            // The engine is released before the original error is rethrown; a failure inside
            // release is swallowed.
            restoreState(state)
        } catch (e: Throwable) {
            runCatching { release() }
            throw e
        }
    }

    private fun snapshotForHandoff(engine: PlayEngine): PlayEngine.PlaybackState {
        // The returned snapshot is used both for restoring the new engine and for the event's
        // savedPositionMs.
        val state = engine.saveState()
        // 设置了 resolver 时用其结果（不小于 0）作为接管位置；抛错时沿用引擎位置
        val resolver = handoffPositionResolver ?: return state
        val useMs = try {
            // Example: a resolver returning -200 for an engine position of 5000 hands off at 0.
            resolver(state.positionMs).coerceAtLeast(0L)
        } catch (e: Exception) {
            Log.w("EngineFallback", "handoff position resolver failed, keep engine position: ${e.message}")
            return state
        }
        Log.i("EngineFallback", "handoff position: engine=${state.positionMs}ms use=${useMs}ms")
        tracer.log("fallback_mgr", "handoff_position engine=${state.positionMs} use=$useMs")
        // The snapshot is copied only when the position actually changes.
        return if (useMs == state.positionMs) state else state.copy(positionMs = useMs)
    }

    /**
     * 开始播放：启动首帧超时检测
     */
    fun onPlayStarted() {
        // Marks the session start for the pre-first-frame error window, the retry budget and the
        // seek cap.
        firstFrameRendered = false
        playStarted = true
        val now = SystemClock.elapsedRealtime()
        playStartMs = now
        engineStartMs = now
        // Wait time gathered before start is discarded, since accumulation requires playStarted.
        surfaceWait.reset()
        startFirstFrameTimer()  // 启动首帧超时定时器（网络自适应）
        syncSurfaceWait()
    }

    /** 用户 seek：延后首帧 deadline，但不超过起播后 [SEEK_REARM_CAP_FACTOR] 倍超时，也不提前。 */
    fun onUserSeek() {
        // Only an armed, still-valid timer is extended; a seek while paused or without a surface
        // changes nothing.
        if (firstFrameTimer == null || !shouldRunFirstFrameTimer(
                playStarted, firstFrameRendered, hasFallenBack, fallbackEngineType != null, pauseIntent, !outputSurfaceMissing,
            )) return
        val now = SystemClock.elapsedRealtime()
        val timeoutMs = firstFrameTimeoutMs()
        val newDeadline = now + timeoutMs
        // Example on wifi with start at 0: a seek at 5000 moves the deadline from 9000 to 14000. A
        // seek at 12000 is capped at 18000. A later seek at 17000 also clamps to 18000, which does
        // not exceed the current deadline, so nothing changes.
        val clamped = minOf(newDeadline, playStartMs + timeoutMs * SEEK_REARM_CAP_FACTOR)
        if (clamped <= firstFrameDeadlineMs) {
            tracer.log("fallback_mgr", "first_frame_timer_seek_rearm_capped")
            return
        }
        startFirstFrameTimer(clamped - now)
        tracer.log("fallback_mgr", "first_frame_timer_restarted_seek")
    }

    /**
     * 释放资源
     */
    fun release() {
        // After release, rebuild paths return early because the factory and the engine are null.
        reset()
        currentEngine = null
        listener = null
        engineFactory = null
        handoffPositionResolver = null
    }

}
