package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.upnp.TransportState
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlin.uuid.Uuid
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastPlaybackSession(
    private val controller: CastDeviceController,
    private val nowMillis: () -> Long,
    private val elapsedRealtimeMillis: () -> Long,
    private val events: CastEventReporter,
    private val entitlementRepository: CastEntitlementRepository?,
) {
    private var consecutiveSwitchFailures = 0
    private var countdownJob: Job? = null
    private var entitlementRefreshElapsedMillis: Long? = null
    private var entitlementTickElapsedMillis: Long? = null
    private var heartbeatEndReported = false
    private var heartbeatLastClientTsMs = 0L
    private var heartbeatLastReportedState: String? = null
    private var heartbeatLastSampleElapsedMillis: Long? = null
    private var heartbeatObservedState: String? = null
    private var heartbeatPlayingMillisSinceLastReport = 0L
    private var heartbeatSessionId: String? = null
    private var lastConnectedDevice: DeviceInfo? = null
    private var lastRemotePlayback: CastRemotePlayback? = null
    private var mediaOwnershipJob: Job? = null
    private var monitorJob: Job? = null
    private var pendingAutoPlayEpisode: CastQueueEpisode? = null
    private var pendingSpeedFallback: Float? = null
    private var pendingSwitchTarget: PendingSwitchTarget? = null
    private var remoteExitTelemetry: CastRemoteExitTelemetry? = null
    private val _snapshot: LoggedCastSnapshotState = LoggedCastSnapshotState(CastSessionSnapshot())
    private val contentRequestEpoch: AtomicLong = atomic(0L)
    private val manualContentRequestVersion: AtomicLong = atomic(0L)
    private val activeManualContentRequestEpoch: AtomicLong = atomic(0L)
    private val playbackMonitorEpoch: AtomicLong = atomic(0L)
    private val remoteExitReported: AtomicBoolean = atomic(false)
    private val seekCommandEpoch: AtomicLong = atomic(0L)
    private val sessionPublicationLock = Any()
    private var heartbeatNextDelayMillis = 30_000L
    private val heartbeatMutex = Mutex()
    private val lastValidRemoteProgress: AtomicRef<CastEpisodeProgress?> = atomic(null)

    // A new playback entry supersedes: cancel the monitor, ownership watch and open countdown, clear remote-exit telemetry.
    private fun replacePlaybackMonitoring(): Long {
        val monitorEpoch = playbackMonitorEpoch.incrementAndGet()
        // The old progress is dropped so the new monitor never starts from the previous entry's
        // position.
        lastValidRemoteProgress.value = null
        seekCommandEpoch.incrementAndGet()
        monitorJob?.cancel()
        mediaOwnershipJob?.cancel()
        mediaOwnershipJob = null
        countdownJob?.cancel()
        // This re-arms the one-time remote-exit report for the new entry.
        remoteExitReported.value = false
        remoteExitTelemetry = null
        castAutoPlayLogger.d {
            "重建播放监控并取消旧倒计时: newMonitorEpoch=$monitorEpoch"
        }
        return monitorEpoch
    }
    private fun reportRemoteExitChoice(action: String) {
        // Without pending telemetry no choice is reported. It is cleared after reporting, so each
        // exit yields at most one choice event.
        val telemetry = remoteExitTelemetry ?: return
        events.report(
            "cast_tv_exit_choice",
            mapOf(
                "action" to action,
                "reason" to telemetry.reason.name,
                "detectionSource" to telemetry.detectionSource,
                "elapsedMillis" to telemetry.elapsedMillis.toString(),
                "sessionEpoch" to telemetry.sessionEpoch.toString(),
            ),
        )
        remoteExitTelemetry = null
    }
    private fun reserveManualContentRequestLocked(): Long {
        // Each manual request gets a fresh epoch and is recorded as the active manual one. Any
        // queued auto-play episode and its countdown are dropped, so auto-play cannot override it.
        val requestEpoch = contentRequestEpoch.incrementAndGet()
        activeManualContentRequestEpoch.value = requestEpoch
        manualContentRequestVersion.incrementAndGet()
        pendingAutoPlayEpisode = null
        clearAutoPlayCountdownLocked()
        return requestEpoch
    }
    // 计价锚点复位：把扣费与刷新两条时间轴对齐到同一个起点。
    private fun resetEntitlementAnchor() {
        val now = elapsedRealtimeMillis()
        entitlementTickElapsedMillis = now
        entitlementRefreshElapsedMillis = now
    }
    /**
     * Precedence is queue millis, then probe seconds, then the fallback. A value of zero or less
     * after normalization counts as absent. For example, queue null and probe 1500 s give
     * 1,500,000 ms. The fallback is not checked for being positive.
     */
    private fun resolveDurationMillis(
        queueDurationMillis: Long?,
        progressDurationSeconds: Int?,
        fallbackDurationMillis: Long,
    ): Long =
        (queueDurationMillis ?: 0L).normalizeCastDurationMillis().takeIf { it > 0L }
            ?: progressDurationSeconds
                ?.takeIf { it > 0 }
                ?.let { (it * 1_000L).normalizeCastDurationMillis() }
                ?.takeIf { it > 0L }
            ?: fallbackDurationMillis.normalizeCastDurationMillis()
    // 开启新的心跳会话并清零上报状态。
    private fun restartHeartbeatSessionLocked() {
        // Without an entitlement repository there is no heartbeat, and the heartbeat state is left
        // untouched.
        if (entitlementRepository == null) return
        heartbeatSessionId = Uuid.random().toString()
        // Seeding the observed state and sample time from now means the first interval counts only
        // time in this session.
        heartbeatObservedState = heartbeatStateFromSnapshot()
        heartbeatLastSampleElapsedMillis = elapsedRealtimeMillis()
        heartbeatPlayingMillisSinceLastReport = 0L
        heartbeatLastReportedState = null
        heartbeatNextDelayMillis = 30_000L
        heartbeatEndReported = false
        heartbeatLastClientTsMs = 0L
    }
    // 设备未声明该倍速或设置失败时按 1.0x 播放，并记下未能恢复的倍速。
    private suspend fun restorePlaybackSpeed(device: DeviceInfo, playbackRate: Float): Float {
        // 1.0x needs no device command and never records a fallback.
        if (playbackRate == 1f) return 1f
        // Only an exact match among the declared speeds is sent to the device.
        val declared = castCapabilities(device).playbackSpeeds.firstOrNull { it.value == playbackRate }
        val applied = declared != null && controller.setPlaybackSpeed(device, declared).getOrNull() == true
        if (applied) return playbackRate
        castDebugLogger.d {
            "恢复倍速失败，按 1.0x 播放: device=${device.friendlyName}, desired=$playbackRate, declared=${declared != null}"
        }
        synchronized(sessionPublicationLock) {
            pendingSpeedFallback = playbackRate
        }
        return 1f
    }

    // 电视仍在播放本会话地址时，按探针回填播放状态并重建监控，不重推媒体。
    private suspend fun resumeReconnectWithoutRepush(
        device: DeviceInfo,
        queue: CastPlaybackQueue,
        probe: ReconnectRemoteProbe,
        cached: CastRemotePlayback?,
        reason: CastSwitchReason,
        requestEpoch: Long,
    ): Either<CastError, Unit> {
        val volume = readDeviceVolume(device)
        // readDeviceVolume suspends, so a newer request may have taken over meanwhile; stop before
        // building any state from this one.
        if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
        val base = cached ?: queue.toRemotePlayback()
        // 进度：探针优先，否则按缓存外推
        val position = probe.progress?.positionSeconds?.coerceAtLeast(0)?.times(1_000L)
            ?: extrapolateCachedPositionMillis(cached)
        val duration = resolveDurationMillis(queue.durationMillis, probe.progress?.durationSeconds, base.durationMillis)
        val remoteDuration = remoteDurationMillisOrKeep(base, probe.progress?.durationSeconds)
        val now = nowMillis()
        val playing = probe.transport == TransportState.Playing
        val transportPhase = probe.transport.toTransportPhase(base.transportPhase)
        // If the device returns no volume, the cached or queue volume is kept.
        val volumeValue = volume ?: base.volume
        val playback = base.copy(
            positionMillis = position,
            updatedAtEpochMillis = now,
            durationMillis = duration,
            remoteDurationMillis = remoteDuration,
            isPlaying = playing,
            volume = volumeValue,
            isMuted = false,
            transportPhase = transportPhase,
        )
        castDebugLogger.w {
            "断线恢复：电视仍在放本会话地址，不重推接回: reason=$reason, transport=${probe.transport}, " +
                "positionMillis=${playback.positionMillis}, cachedPositionMillis=${cached?.positionMillis}, isPlaying=${playback.isPlaying}"
        }
        // The returned epoch goes to startMonitoring, so the new monitor is tied to this entry and
        // not to any cancelled one.
        val ownershipEpoch = replacePlaybackMonitoring()
        // Lock order is heartbeatMutex, then sessionPublicationLock. Acquiring them in the other
        // order elsewhere could deadlock.
        val published = heartbeatMutex.withLock {
            synchronized(sessionPublicationLock) {
                // Check the epoch again under the lock, because another request may have advanced
                // it while this one waited for heartbeatMutex.
                if (!isCurrentRequestEpoch(requestEpoch)) return@synchronized false
                lastConnectedDevice = device
                lastRemotePlayback = playback
                consecutiveSwitchFailures = 0
                pendingSwitchTarget = null
                recordPlayedEpisode(queue)
                _snapshot.value = _snapshot.value.copy(
                    CastSessionState.Connected(device, playback),
                    queue,
                    castCapabilities(device),
                    null,
                    null,
                )
                events.report(
                    "cast_episode_switch",
                    mapOf("reason" to reason.name, "result" to "success"),
                )
                startHeartbeatReporting()
                startEntitlementTicker()
                startMonitoring(ownershipEpoch)
                true
            }
        }
        return if (published) Unit.right() else CastError.RequestSuperseded.left()
    }
}
