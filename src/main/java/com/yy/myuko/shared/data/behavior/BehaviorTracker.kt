/*
 * Buffers behavior events in memory and uploads them in batches, either when the buffer reaches
 * 200 events or on a periodic timer. emit filters a TelemetryPoint through the gate, or through
 * defaultEnabled when there is no gate, then hands off to track. track drops the event if the
 * gate's global or app switch is off. Otherwise it builds the event in a coroutine and appends it
 * under the mutex. start must be called for the timed flushes to happen; without it, only full
 * buffers are sent. Upload errors are swallowed, so a failed batch is lost.
 */
package com.yy.myuko.shared.data.behavior

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.behavior.api.BehaviorReportApi
import com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint
import com.yy.myuko.shared.data.behavior.gate.TelemetryGate
import com.yy.myuko.shared.data.behavior.model.BehaviorEventDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 通用埋点 SDK —— 批量缓冲 + 定时自动上报。
 *
 * 用法：
 *   1. 启动时 start() 开始定时上报循环
 *   2. emit/track 将事件写入缓冲区
 *   3. 缓冲区满（≥200 条）时自动 flush；或每 15 秒由定时任务 flush
 *
 * 内部维护一个线程安全的内存缓冲区。
 *
 * 注入 [TelemetryGate] 后，emit 先经 `gate.shouldEmit(point)` 判定，未通过直接丢弃，
 * 不入缓冲、也不上报；gate 为 null 时按 `point.defaultEnabled` 判定。
 */
class BehaviorTracker(
    private val api: BehaviorReportApi,
    private val scope: CoroutineScope,
    private val deviceIdProvider: suspend () -> String?,
    /** 全局开关判定器；null 时按 TelemetryPoint.defaultEnabled 直接发射。 */
    private val gate: TelemetryGate?,
) {
    /**
     * Shared by track and flush, and only read or changed while holding lock, so each event lands
     * in exactly one batch.
     */
    private val buffer = mutableListOf<BehaviorEventDto>()
    private val lock = Mutex()
    private val platform: String = currentPlatform().name.lowercase()
    private val appVersion: String = MyukoBuildConfig.versionName
    /**
     * Blank model or OS strings become null, so the event carries no empty values.
     */
    private val deviceModel: String? = currentPlatform().deviceModel.takeIf { it.isNotBlank() }
    private val osVersion: String? = currentPlatform().osVersion.takeIf { it.isNotBlank() }
    private val logger = Logger.withTag("BehaviorTracker")

    /** 标记是否已启动，防止重复启动 */
    private var started = false

    /**
     * 启动循环：
     *  1. 有 gate 时并发拉取全局配置与 APP 配置
     *  2. 按 [TelemetryGate.flushIntervalMs] 定时 flush
     *
     * 在每次 delay 前读 flushIntervalMs，间隔更新后下次循环自然采用新间隔。
     */
    fun start() {
        // Only the first call launches the config pulls and the loop; later calls do nothing.
        if (started) return
        started = true
        // 两路并发拉取全局配置与 APP 配置
        gate?.let { g ->
            scope.launch { g.pullGlobalConfig() }
            scope.launch { g.pullAppConfig() }
        }
        scope.launch {
            while (isActive) {
                // The interval is read again on each pass, so a new value from the gate applies
                // from the next wait. With no gate, the wait is a fixed 15000 ms.
                val interval = gate?.flushIntervalMs(15_000L)
                    ?: 15_000L
                delay(interval)
                // The error is caught so that one failed flush does not end the loop.
                runCatching { flush() }
            }
        }
    }

    /** 按点位发射事件；gate 为 null 时按点位 defaultEnabled 判定。 */
    fun emit(
        point: TelemetryPoint,
        videoId: String? = null,
        episodeNum: Int? = null,
        durationMs: Int? = null,
        position: Int? = null,
        sceneId: String? = null,
    ) {
        // If the point passes here, track still checks the gate's global and app switches.
        if (!(gate?.shouldEmit(point) ?: point.defaultEnabled)) return
        track(point.id, videoId, episodeNum, durationMs, position, sceneId)
    }

    /** 发送完整事件 */
    fun track(
        eventType: String,
        videoId: String? = null,
        episodeNum: Int? = null,
        durationMs: Int? = null,
        position: Int? = null,
        sceneId: String? = null,
    ) {
        // 全局或 APP 开关关闭时，事件在入缓冲前就丢弃
        if (gate != null && !(gate.globalEnabled() && gate.appEnabled())) return
        scope.launch {
            // The timestamp and device id are taken when this coroutine runs, not when track is
            // called; a failing deviceIdProvider leaves deviceId null.
            val event = BehaviorEventDto(
                eventType = eventType,
                videoId = videoId,
                episodeNum = episodeNum,
                durationMs = durationMs,
                position = position,
                sceneId = sceneId,
                eventTimestamp = currentTimeMillis(),
                deviceId = runCatching { deviceIdProvider() }.getOrNull(),
                platform = platform,
                appVersion = appVersion,
                deviceModel = deviceModel,
                osVersion = osVersion,
            )
            // The snapshot is taken inside the lock, but the upload happens outside it. For
            // example, the 200th add copies all 200 events, empties the buffer, and sends them
            // without blocking other adds.
            val toFlush = lock.withLock {
                buffer.add(event)
                // 缓冲区满 200 条时立即上报
                if (buffer.size >= 200) {
                    val copy = buffer.toList()
                    buffer.clear()
                    copy
                } else null
            }
            if (toFlush != null) {
                reportBatch(toFlush)
            }
        }
    }

    /** 手动 flush：取出缓冲区全部事件并上报 */
    suspend fun flush() {
        val toFlush = lock.withLock {
            // This returns from flush itself, releasing the lock, so an empty buffer makes no API
            // call.
            if (buffer.isEmpty()) return
            val copy = buffer.toList()
            buffer.clear()
            copy
        }
        reportBatch(toFlush)
    }

    private suspend fun reportBatch(events: List<BehaviorEventDto>) {
        // Counts only for the log line; the whole batch is sent unchanged.
        val impCount = events.count { it.eventType == "impression" }
        logger.i { "behavior.report ↑ impression=$impCount total=${events.size}" }
        runCatching { api.report(events) }
        // 埋点失败不影响业务，静默忽略（不重试）
    }
}
