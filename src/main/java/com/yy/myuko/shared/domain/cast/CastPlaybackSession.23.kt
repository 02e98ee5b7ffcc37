package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.getOrElse
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class CastPlaybackSession(
    private val memory: CastDeviceMemory,
    private val events: CastEventReporter,
    private val remainingReminder: CastRemainingReminder,
    private val nowMillis: () -> Long,
) {
    private val _snapshot = LoggedCastSnapshotState("playback_session", CastSessionSnapshot())
    val snapshot: StateFlow<CastSessionSnapshot> = _snapshot.flow
    val systemControlRefreshRequests: SharedFlow<Unit> = systemControls.consistentRefreshRequests
    private val sessionPublicationLock = Any()
    private val progressRecordLock = Any()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var lastConnectedDevice: DeviceInfo? = null
    private var lastRemotePlayback: CastRemotePlayback? = null
    private var contentCommandDevice: DeviceInfo? = null
    private var pendingPlaybackReturn: CastPlaybackReturn? = null
    private var pendingSpeedFallback: Float? = null
    private var pendingEntitlementRequest: PendingCastEntitlementRequest? = null
    private var pendingSwitchTarget: PendingSwitchTarget? = null
    private var sessionStartedAtMillis: Long? = null
    private var boundAccount: CastAccountOwner? = null
    private val progressRecordedEpisodes = ArrayDeque<String>()
    private var consecutiveSwitchFailures = 0

    suspend fun connect(device: DeviceInfo, sessionId: String): Either<CastError, Unit> = runContentRequest { epoch ->
        val prepared = preparedRequest(sessionId) ?: return@runContentRequest Either.Left(CastError.MediaUnavailable)
        val deviceName = device.friendlyName
        val gated = gateContentPush(deviceName, epoch)
        if (gated.isLeft()) {
            val error = (gated as Either.Left<CastError>).value
            if (error is CastError.EntitlementRequired) synchronized(sessionPublicationLock) {
                // Only the request that is still current stores its retry, so a superseded connect
                // cannot overwrite a newer pending entitlement request.
                if (isCurrentRequestEpoch(epoch)) pendingEntitlementRequest =
                    PendingCastEntitlementRequest.Connection(device, sessionId, prepared.owner)
            }
            return@runContentRequest Left(error)
        }
        val known = isRemembered(device)
        events.report("cast_connect_result", mapOf("remembered" to known.toString(), "result" to "attempt"))

        val ready = castPreparedWithRetry(device, prepared, epoch, true)
            .getOrElse { error ->
                events.report("cast_connect_result", mapOf("remembered" to known.toString(), "result" to "failure"))
                return@runContentRequest Left(error)
            }
        // Each suspension point can let a newer request start, so the epoch is checked again
        // before acting on the result.
        if (!isCurrentRequestEpoch(epoch)) return@runContentRequest Left(CastError.RequestSuperseded)
        val queue = ready.queue
        // With no queue, speed restoration assumes normal speed.
        val effectiveSpeed = queue?.playbackSpeed ?: 1f
        val confirmedSpeed = restorePlaybackSpeed(device, effectiveSpeed)
        // Restoring speed suspends too, so staleness is checked once more.
        if (!isCurrentRequestEpoch(epoch)) return@runContentRequest Left(CastError.RequestSuperseded)
        val tentativePlayback = queue?.toRemotePlayback(ready.media.startPositionMillis)
            ?.copy(playbackSpeed = confirmedSpeed)
        // The token comes from before publication and is handed to startMonitoring, so monitoring
        // from an older connect is displaced.
        val monitorToken = replacePlaybackMonitoring()
        // The connected playback state carries the volume actually read from the device.
        val deviceVolume = readDeviceVolume(device)
        castDebugLogger.d {
            "投屏连接初始音量: device=$deviceName, deviceId=${device.id}, " +
                "initialVolume=$deviceVolume, playbackVolumeBefore=${tentativePlayback?.volume}"
        }
        // The epoch check and every state write share one lock, so a request superseded after its
        // last suspension point can never publish over a newer one.
        val published = synchronized(sessionPublicationLock) {
            if (!isCurrentRequestEpoch(epoch)) return@synchronized false
            val finalPlayback = tentativePlayback?.copy(volume = deviceVolume)
            pendingEntitlementRequest = null
            memory.remember(device)
            lastConnectedDevice = device
            lastRemotePlayback = finalPlayback
            // A successful connect resets the switch failure count.
            consecutiveSwitchFailures = 0
            pendingSwitchTarget = null
            // The start time survives reconnects; only the first connect of a session sets it.
            sessionStartedAtMillis = sessionStartedAtMillis ?: nowMillis()
            if (queue != null) recordPlayedEpisode(queue)
            _snapshot.value = _snapshot.value.copy(
                CastSessionState.Connected(device, finalPlayback),
                ready.queue,
                castCapabilities(device),
                null,
                if (memory.consumeFirstSuccessGuide()) {
                    CastSessionNotice.FirstSuccessGuide
                } else {
                    null
                },
            )
            contentCommandDevice = null
            events.report("cast_connect_result", mapOf("remembered" to known.toString(), "result" to "success"))
            startHeartbeatReporting()
            startEntitlementTicker()
            startMonitoring(monitorToken)
            true
        }
        if (!published) return@runContentRequest Left(CastError.RequestSuperseded)
        Either.Right(Unit)
    }

    suspend fun disconnect(): Either<CastError, CastDisconnectOutcome> {
        // Null means a newer request took over, so nothing is finished here.
        val request = beginDisconnect() ?: return Left(CastError.RequestSuperseded)
        return finishDisconnect(request)
    }

    /**
     * The disconnect runs to completion even if the caller is cancelled partway.
     */
    suspend fun disconnectNonCancellable(): Either<CastError, CastDisconnectOutcome> = withContext(NonCancellable) {
        disconnect()
    }

    fun dismissEntitlementNotice() {
        // Only an entitlement notice is cleared; any other notice stays visible.
        _snapshot.update {
            if (it.notice is CastSessionNotice.EntitlementRequired) it.copy(notice = null) else it
        }
    }

    fun dismissFirstSuccessGuide() {
        _snapshot.update { if (it.notice is CastSessionNotice.FirstSuccessGuide) it.copy(notice = null) else it }
    }

    internal fun hasRecordedEpisodeProgress(videoId: String, index: Int, episodeName: String): Boolean =
        synchronized(progressRecordLock) {
            progressRecordedEpisodes.contains(castProgressEpisodeId(videoId, index, episodeName))
        }

    internal fun consumeEntryHint(deviceId: String): Boolean = memory.consumeEntryHint(deviceId)
    internal fun consumeSpeedFallbackNotice(): Float? = synchronized(sessionPublicationLock) {
        val speed = pendingSpeedFallback ?: return@synchronized null
        val current = _snapshot.value.state as? CastSessionState.Connected ?: return@synchronized null
        val playback = current.playback ?: return@synchronized null
        pendingSpeedFallback = null
        // The pending fallback is cleared either way, but reported only while the device is still
        // at normal speed, meaning the requested speed did not stick.
        if (playback.playbackSpeed != 1f) return@synchronized null
        speed
    }
    internal fun consumeRemainingReminder(storedMillis: Long?): Boolean = synchronized(sessionPublicationLock) {
        remainingReminder.consume(boundAccount, storedMillis)
    }
    internal fun consumePlaybackReturn(videoId: String): CastPlaybackReturn? =
        pendingPlaybackReturn?.takeIf { it.videoId == videoId }?.also { pendingPlaybackReturn = null }
    fun isConnected(): Boolean = _snapshot.value.state is CastSessionState.Connected
}
