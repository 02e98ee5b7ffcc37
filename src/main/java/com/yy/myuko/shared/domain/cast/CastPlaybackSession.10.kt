package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastPlaybackSession(
    internal val controller: CastDeviceController,
    private val events: CastEventReporter,
    private val scope: CoroutineScope,
    internal val elapsedRealtimeMillis: () -> Long,
) {
    internal var boundAccount: CastAccountOwner? = null
    private var contentCommandDevice: DeviceInfo? = null
    private var countdownJob: Job? = null
    private var lastCastTargetUrl: String? = null
    private var lastRemotePlayback: CastRemotePlayback? = null
    private var mediaOwnershipJob: Job? = null
    private var monitorJob: Job? = null
    internal var pendingAutoPlayEpisode: CastQueueEpisode? = null
    private var pendingEntitlementRequest: PendingCastEntitlementRequest? = null
    private var pendingPlaybackReturn: CastPlaybackReturn? = null
    private var pendingSwitchTarget: PendingSwitchTarget? = null
    private var previousCastTargetUrl: String? = null
    private var reconnectJob: Job? = null
    private var remoteExitTelemetry: CastRemoteExitTelemetry? = null
    private var sessionStartedAtMillis: Long? = null

    private val preparedById = MutableStateFlow<Map<String, PreparedCastRequest>>(emptyMap())
    internal val _snapshot: LoggedCastSnapshotState = LoggedCastSnapshotState(
        MutableStateFlow(CastSessionSnapshot()),
        "推送 snapshot 变更",
    )
    val snapshot: StateFlow<CastSessionSnapshot> = _snapshot.flow.asStateFlow()

    /**
     * Epoch counters: work captures the current value and drops its result once the value has
     * moved on.
     */
    private val contentRequestEpoch: AtomicLong = atomic(0L)
    internal val manualContentRequestVersion: AtomicLong = atomic(0L)
    internal val activeManualContentRequestEpoch: AtomicLong = atomic(0L)
    private val playbackMonitorEpoch: AtomicLong = atomic(0L)
    private val remoteExitReported: AtomicBoolean = atomic(false)
    private val seekCommandEpoch: AtomicLong = atomic(0L)
    private val entitlementPublicationEpoch: AtomicLong = atomic(0L)
    private val inFlightCastTargetUrls: MutableSet<String> = mutableSetOf()
    private val contentCommandMutex = Mutex()
    private val sessionPublicationLock = Any()
    private val exitStopVerifying: AtomicBoolean = atomic(false)
    private val playedEpisodes: MutableSet<String> = mutableSetOf()

    // 账号切换: 作废所有代次与进行中的任务, 清空会话状态, 再停止电视端播放。
    internal suspend fun onAccountChanged() {
        // The device is read before the snapshot is reset below, because the reset drops the
        // Connected state that names it.
        val device: DeviceInfo?
        synchronized(sessionPublicationLock) {
            device = (_snapshot.value.state as? CastSessionState.Connected)?.device ?: contentCommandDevice
            contentRequestEpoch.incrementAndGet()
            playbackMonitorEpoch.incrementAndGet()
            seekCommandEpoch.incrementAndGet()
            entitlementPublicationEpoch.incrementAndGet()
            monitorJob?.cancel()
            monitorJob = null
            mediaOwnershipJob?.cancel()
            mediaOwnershipJob = null
            countdownJob?.cancel()
            reconnectJob?.cancel()
            cancelRecoveryExpiry()
            // Cleared so the next session can report its own remote exit.
            remoteExitReported.value = false
            stopHeartbeat()
            stopEntitlementTicker()
            pendingEntitlementRequest = null
            pendingAutoPlayEpisode = null
            pendingSwitchTarget = null
            pendingPlaybackReturn = null
            preparedById.value = emptyMap()
            lastRemotePlayback = null
            lastCastTargetUrl = null
            previousCastTargetUrl = null
            inFlightCastTargetUrls.clear()
            contentCommandDevice = null
            remoteExitTelemetry = null
            sessionStartedAtMillis = null
            playedEpisodes.clear()
            boundAccount = null
            _snapshot.value = CastSessionSnapshot()
        }
        // Stop is sent outside the synchronized block, which cannot suspend, and only after every
        // epoch has moved on, so no late callback can republish state for the old account. The
        // mutex orders it with other content commands.
        contentCommandMutex.withLock {
            if (device != null) {
                controller.stop(device)
            }
        }
    }

    /**
     * Returns true when the completion was handled, either as a series end or as a scheduled
     * countdown. Returns false when it was ignored.
     */
    private fun onNaturalCompletion(monitorEpoch: Long): Boolean {
        if (!isCurrentMonitorEpoch(monitorEpoch)) {
            castAutoPlayLogger.d { "自然完播被忽略: 监控代次已过期 monitorEpoch=$monitorEpoch" }
            return false
        }
        // The version is read before and after the in-flight check. If it changed, a manual
        // request started and finished in between, and that request wins over auto-play.
        val manualVersion = manualContentRequestVersion.value
        if (activeManualContentRequestEpoch.value != 0L) {
            castAutoPlayLogger.d {
                "自然完播被忽略: 人工内容请求在途 requestingEpoch=${activeManualContentRequestEpoch.value}"
            }
            return false
        }
        if (manualContentRequestVersion.value != manualVersion) {
            castAutoPlayLogger.d { "自然完播被忽略: 人工请求版本已变化" }
            return false
        }
        val queue = _snapshot.value.queue
        if (queue == null) {
            castAutoPlayLogger.d { "自然完播被忽略: 队列为空" }
            return false
        }
        val nextEpisode = queue.adjacentEpisode(1)
        if (nextEpisode == null) {
            mediaOwnershipJob?.cancel()
            mediaOwnershipJob = null
            val state = _snapshot
            var previous: CastSessionSnapshot
            var next: CastSessionSnapshot
            // Compare-and-set retry: if another writer changed the snapshot meanwhile, the notice
            // is re-applied to the newer value rather than overwriting it.
            do {
                previous = state.flow.value
                next = previous.publishNotice(CastSessionNotice.SeriesFinished).copy(autoPlayCountdown = null)
            } while (!state.flow.compareAndSet(previous, next))
            state.logTransition(previous, next)
            castAutoPlayLogger.d { "整剧完结: 无下一集 episode=${queue.episodeNum}" }
            return true
        }
        val requestEpoch = contentRequestEpoch.value
        // For example, now = 10_000 ms gives a deadline of 15_000 ms. The delay is taken from the
        // deadline, and a clock already past it gives a delay of zero, not a negative one.
        val deadlineMillis = elapsedRealtimeMillis() + 5000L
        pendingAutoPlayEpisode = nextEpisode
        castDebugLogger.d {
            "自动连播倒计时开始: episode=${queue.episodeNum}, nextEpisode=${nextEpisode.episodeNum}, " +
                "deadlineMillis=$deadlineMillis"
        }
        castAutoPlayLogger.d {
            "自动连播倒计时开始: episode=${queue.episodeNum}, nextEpisode=${nextEpisode.episodeNum}, " +
                "deadlineMillis=$deadlineMillis, monitorEpoch=$monitorEpoch"
        }
        countdownJob?.cancel()
        countdownJob = scope.launch {
            delay((deadlineMillis - elapsedRealtimeMillis()).coerceAtLeast(0L))
            // After the delay, an account change, a remote exit, a manual request, a new content
            // request or a replaced pending episode drops the auto-play without playing anything.
            if (!isCurrentMonitorEpoch(monitorEpoch)) return@launch
            if (manualContentRequestVersion.value != manualVersion) return@launch
            if (contentRequestEpoch.value != requestEpoch) return@launch
            if (pendingAutoPlayEpisode != nextEpisode) return@launch
            autoPlayNextEpisode(queue, nextEpisode)
        }
        return true
    }

    private fun onRemoteExit(
        monitorEpoch: Long,
        reason: CastRemoteExitReason,
        source: String,
        startedAtMillis: Long,
        lastValidPositionSeconds: Int?,
    ) {
        synchronized(sessionPublicationLock) {
            // 只处理当前监控代次、已连接且尚未上报过的退出
            if (!isCurrentMonitorEpoch(monitorEpoch)) return
            if (_snapshot.value.state !is CastSessionState.Connected) return
            if (exitStopVerifying.value) return
            // Only the first caller per session reports an exit. onAccountChanged clears this
            // flag.
            if (!remoteExitReported.compareAndSet(false, true)) return
            contentRequestEpoch.incrementAndGet()
            // The epoch advances only if it still equals monitorEpoch, so a newer epoch is never
            // overwritten.
            playbackMonitorEpoch.compareAndSet(monitorEpoch, monitorEpoch + 1L)
            monitorJob?.cancel()
            countdownJob?.cancel()
            countdownJob = null
            pendingAutoPlayEpisode = null
            castAutoPlayLogger.w {
                "电视端退出或被接管: reason=$reason, source=$source, monitorEpoch=$monitorEpoch"
            }
            // Clamped so the elapsed time is never negative if startedAtMillis is later than the
            // current clock reading.
            val elapsedMillis = (elapsedRealtimeMillis() - startedAtMillis).coerceAtLeast(0L)
            remoteExitTelemetry = CastRemoteExitTelemetry(reason, source, elapsedMillis, monitorEpoch)
            // 负数进度视为无效
            val lastValidPositionMillis = lastValidPositionSeconds
                ?.takeIf { seconds -> seconds >= 0 }
                ?.let { seconds -> seconds * 1000L }
            // For example, 42 seconds becomes 42_000 ms. A null or negative value keeps the stored
            // position. Playback is marked stopped in every case.
            updateConnectedPlayback { playback ->
                playback.copy(
                    positionMillis = lastValidPositionMillis ?: playback.positionMillis,
                    isPlaying = false,
                    isBuffering = false,
                )
            }
            castDebugLogger.d {
                val positionMillis = (_snapshot.value.state as? CastSessionState.Connected)?.playback?.positionMillis
                "电视端退出写回最后有效进度: reason=$reason, lastValidPositionSeconds=$lastValidPositionSeconds, " +
                    "positionMillis=$positionMillis"
            }
            recordLeavingEpisodeProgress(
                "remote_exit_${reason.name}",
                _snapshot.value.queue,
                (_snapshot.value.state as? CastSessionState.Connected)?.playback,
            )
            // Launched because the heartbeat cannot run inside the synchronized block.
            scope.launch {
                sendHeartbeat("STOPPED")
            }
            val state = _snapshot
            var previous: CastSessionSnapshot
            var next: CastSessionSnapshot
            do {
                previous = state.flow.value
                next = previous.publishNotice(CastSessionNotice.RemoteExited(reason)).copy(autoPlayCountdown = null)
            } while (!state.flow.compareAndSet(previous, next))
            state.logTransition(previous, next)
            events.report(
                "cast_tv_exit_detected",
                mapOf(
                    "reason" to reason.name,
                    "signal" to source,
                    "detectionSource" to source,
                    "elapsedMillis" to elapsedMillis.toString(),
                    "sessionEpoch" to monitorEpoch.toString(),
                ),
            )
            return
        }
    }
}
