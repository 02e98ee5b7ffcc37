package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.yy.myuko.feature.cast.upnp.PlaybackProgress
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Casting playback session for a remote device: retries pending requests, refreshes entitlements,
 * and seeks to relative or absolute positions.
 */
@kotlin.OptIn(kotlin.time.ExperimentalTime::class, kotlinx.coroutines.DelicateCoroutinesApi::class)

internal class CastPlaybackSession(
    internal val controller: CastDeviceController,
    private val memory: CastDeviceMemory,
    private val events: CastEventReporter,
    private val authRepository: AuthRepository? = null,
) {
    internal val _snapshot = LoggedCastSnapshotState("idle")
    private var pendingEntitlementRequest: PendingCastEntitlementRequest? = null
    private val _systemControlRefreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val entitlementRequestMutex = Mutex()
    private val playbackMonitorEpoch = atomic(0L)
    private val seekCommandEpoch = atomic(0L)
    private val sessionPublicationLock = Any()
    var pendingAutoPlayEpisode: CastQueueEpisode? = null

    internal fun reportDeviceSearch(durationMillis: Long, deviceCount: Int) {
        events.report(
            eventName = "cast_device_search",
            params = mapOf(
                "durationMillis" to durationMillis.coerceAtLeast(0).toString(),
                "deviceCount" to deviceCount.coerceAtLeast(0).toString(),
                "protocol" to "dlna",
            ),
        )
    }

    internal fun reportEntryClick(videoId: String) {
        events.report(
            eventName = "cast_entry_click",
            params = mapOf("source" to "episode", "videoId" to videoId),
        )
    }

    fun rememberedDevices(): List<RememberedCastDevice> = memory.rememberedDevices()

    fun requestSystemControlRefresh() {
        // With one buffer slot, a burst of requests collapses into one pending refresh. Extra ones
        // are dropped, and with no collector the emission is lost.
        _systemControlRefreshRequests.tryEmit(Unit)
    }

    /**
     * The mutex serializes refreshes so concurrent callers never run refreshEntitlementLocked at
     * the same time.
     */
    suspend fun refreshEntitlement(): CastEntitlement =
        entitlementRequestMutex.withLock { refreshEntitlementLocked() }

    suspend fun retryPendingEntitlementRequest(): Either<CastError, Unit> {
        // Only the read is guarded by the lock; the request is not cleared here, so a failed retry
        // can be attempted again.
        val pending = synchronized(sessionPublicationLock) { pendingEntitlementRequest }
            ?: return CastError.MediaUnavailable.left()
        // The owner check applies only when an auth repository is present. A request made under
        // another account is refused rather than replayed.
        if (authRepository != null && pending.owner != currentAccountOwner()) {
            return CastError.EntitlementUnknown.left()
        }
        return when (pending) {
            is PendingCastEntitlementRequest.Connection ->
                connect(pending.device, pending.sessionId)
            is PendingCastEntitlementRequest.PreparedPush -> {
                if (!isConnected()) {
                    CastError.DeviceDisconnected.left()
                } else {
                    pushPrepared(pending.sessionId)
                }
            }
            is PendingCastEntitlementRequest.ContentSwitch -> {
                if (pending.reason == CastSwitchReason.Reconnect) {
                    // A pending reconnect counts as done when the device is already connected.
                    if (isConnected()) Unit.right() else reconnect()
                } else {
                    if (!isConnected()) {
                        CastError.DeviceDisconnected.left()
                    } else {
                        val device = pending.targetDevice
                        if (device != null) {
                            changeDevice(device)
                        } else {
                            switchContent(pending.episode, pending.quality, pending.reason)
                        }
                    }
                }
            }
        }
    }

    suspend fun seekBy(deltaMillis: Long): Either<CastError, Unit> {
        if (isRemotePlaybackTakenOver()) return CastError.ControlUnavailable.left()
        val connected = _snapshot.value.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        val monitorEpoch = playbackMonitorEpoch.value
        // The epochs are read before the remote progress query suspends, so a newer seek or a new
        // playback monitor started during the query makes this request stale at the check below.
        val commandEpoch = seekCommandEpoch.incrementAndGet()
        castDebugLogger.d {
            "相对 seek 请求: deltaMillis=$deltaMillis, quality=${connected.playback?.quality?.code}, " +
                "cachedPositionMillis=${connected.playback?.positionMillis}, " +
                "cachedDurationMillis=${connected.playback?.durationMillis}, " +
                "monitorEpoch=$monitorEpoch, commandEpoch=$commandEpoch"
        }
        val queryResult = controller.playbackProgress(connected.device).getOrNull()
        castDebugLogger.d { "相对 seek 进度查询结果: $queryResult" }
        // This runs before the result is inspected, so a superseded request reports
        // RequestSuperseded even when the query failed.
        if (!isCurrentSeekCommand(connected.device, monitorEpoch, commandEpoch)) {
            castDebugLogger.d {
                "相对 seek 被丢弃: 请求代次已过期, monitorEpoch=$monitorEpoch, commandEpoch=$commandEpoch"
            }
            return CastError.RequestSuperseded.left()
        }
        // A failed query becomes null through getOrNull and is rejected here as well, the same as
        // a non-available result.
        if (queryResult !is CastDeviceQueryResult.Available<*>) {
            castDebugLogger.d { "相对 seek 被拦截: 电视没有返回可用进度, result=$queryResult" }
            return CastError.ControlUnavailable.left()
        }
        val progress = queryResult.value as PlaybackProgress
        // A non-positive duration is only logged here and still passed on to seekToCurrent.
        val resolvedDuration = resolveDurationMillis(
            episodeDurationMillis = _snapshot.value.queue?.durationMillis,
            remoteDurationSeconds = progress.durationSeconds,
            cachedDurationMillis = connected.playback?.durationMillis ?: 0,
        )
        if (resolvedDuration <= 0L) {
            castDebugLogger.d {
                "相对 seek 被拦截: durationMillis=$resolvedDuration, " +
                    "remoteDurationSeconds=${progress.durationSeconds}"
            }
        }
        // The device reports whole seconds, so the target is rebuilt in millis, for example 42 s
        // and a delta of -10000 gives 32000. It is not clamped here and may be negative or past
        // the end.
        val targetPositionMillis = progress.positionSeconds * 1000L + deltaMillis
        return seekToCurrent(
            connected = connected,
            requestedPositionMillis = targetPositionMillis,
            durationMillis = resolvedDuration,
            monitorEpoch = monitorEpoch,
            commandEpoch = commandEpoch,
        )
    }

    suspend fun seekTo(positionMillis: Long): Either<CastError, Unit> {
        if (isRemotePlaybackTakenOver()) return CastError.ControlUnavailable.left()
        val connected = _snapshot.value.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        // Unlike seekBy, an absolute seek trusts the cached duration and never queries the device,
        // and it rejects a non-positive duration instead of passing it on.
        val durationMillis = connected.playback?.durationMillis ?: return CastError.ControlUnavailable.left()
        castDebugLogger.d {
            "绝对 seek 请求: requestedPositionMillis=$positionMillis, " +
                "cachedPositionMillis=${connected.playback?.positionMillis}, " +
                "cachedDurationMillis=$durationMillis, quality=${connected.playback?.quality?.code}, " +
                "isPreparing=${connected.playback?.isPreparing}"
        }
        if (durationMillis <= 0L) {
            castDebugLogger.d { "绝对 seek 被拦截: cachedDurationMillis=$durationMillis" }
            return CastError.ControlUnavailable.left()
        }
        return seekToCurrent(
            connected = connected,
            requestedPositionMillis = positionMillis,
            durationMillis = durationMillis,
            monitorEpoch = playbackMonitorEpoch.value,
            commandEpoch = seekCommandEpoch.incrementAndGet(),
        )
    }

    suspend fun retryAutoPlay(): Either<CastError, Unit> {
        val episode = pendingAutoPlayEpisode ?: return CastError.RequestSuperseded.left()
        // Cleared before the switch suspends, so a concurrent retry sees null and returns
        // RequestSuperseded instead of starting a second switch. The episode is restored only if
        // the switch fails.
        pendingAutoPlayEpisode = null
        val quality = _snapshot.value.queue?.quality
        return switchContent(episode, quality, CastSwitchReason.NextEpisode).also {
            if (it.isLeft()) pendingAutoPlayEpisode = episode
        }
    }

    suspend fun retryRemotePlayback(): Either<CastError, Unit> {
        val connected = _snapshot.value.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        val queue = _snapshot.value.queue ?: return CastError.MediaUnavailable.left()
        val remoteExited = _snapshot.value.notice is CastSessionNotice.RemoteExited
        // The exit choice is reported only when the remote side had exited, not on every retry.
        if (remoteExited) reportRemoteExitChoice("retry_remote_playback")
        return switchContent(
            episode = CastQueueEpisode(queue.episodeName, queue.episodeNum),
            quality = queue.quality,
            reason = CastSwitchReason.Reconnect,
            targetDevice = connected.device,
            rollbackOnFailure = true,
            allowManualExitRecovery = true,
        )
    }
}
