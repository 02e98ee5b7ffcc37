package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

class CastPlaybackSession(
    private val scope: CoroutineScope,
    private val authRepository: AuthRepository?,
    private val events: CastEventReporter,
    internal val nowMillis: () -> Long,
) {
    internal val _snapshot = LoggedCastSnapshotState(CastSessionSnapshot())
    private val contentRequestEpoch = atomic(0L)
    internal val activeManualContentRequestEpoch = atomic(0L)
    private val playbackMonitorEpoch = atomic(0L)
    private val remoteExitReported = atomic(false)
    private val entitlementPublicationEpoch = atomic(0L)
    var pendingPlaybackReturn: CastPlaybackReturn? = null
        private set
    var lastRemotePlayback: CastRemotePlayback? = null
        private set
    var lastCastTargetUrl: String? = null
        private set
    var previousCastTargetUrl: String? = null
        private set
    var sessionStartedAtMillis: Long? = null
    val playedEpisodes = mutableSetOf<String>()
    val inFlightCastTargetUrls = mutableSetOf<String>()
    val contentCommandMutex = Mutex()
    val sessionPublicationLock = Any()
    var remoteExitTelemetry: CastRemoteExitTelemetry? = null
    private val lastValidRemoteProgress = atomic<CastEpisodeProgress?>(null)
    private var consecutiveSwitchFailures: Int = 0
    private var contentCommandDevice: DeviceInfo? = null
    private var countdownJob: Job? = null
    private var mediaOwnershipJob: Job? = null
    private var monitorJob: Job? = null
    private var pendingEntitlementRequest: PendingCastEntitlementRequest? = null
    private var pendingSwitchTarget: PendingSwitchTarget? = null
    private var reconnectJob: Job? = null

    private suspend fun control(
        request: suspend (DeviceInfo) -> Either<DomainError, Boolean>,
        onConfirmed: () -> Unit,
    ): Either<CastError, Unit> {
        if (isRemotePlaybackTakenOver()) return CastError.ControlUnavailable.left()
        val session = _snapshot.value.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        val device = session.device
        val epoch = playbackMonitorEpoch.value
        val accepted = request(device).getOrElse { return CastError.ControlUnavailable.left() }
        // The request suspends without the lock, so the monitor epoch and device captured
        // beforehand are checked again here. An end, reconnect or device change in the meantime
        // turns an accepted command into RequestSuperseded, and onConfirmed is not run.
        return synchronized(sessionPublicationLock) {
            val current = _snapshot.value.state as? CastSessionState.Connected
            if (!isCurrentMonitorEpoch(epoch) || current == null || current.device != device) {
                CastError.RequestSuperseded.left()
            } else if (accepted) {
                onConfirmed()
                Unit.right()
            } else {
                CastError.ControlUnavailable.left()
            }
        }
    }

    private fun currentAccountOwner(): CastAccountOwner? {
        val login = authRepository?.loginState?.value as? LoginState.LoggedIn
        // A blank userId counts as having no owner.
        val userId = login?.userId?.takeIf(String::isNotBlank) ?: return null
        return CastAccountOwner(userId, login.sessionGeneration)
    }

    /**
     * The copy lets callers iterate without holding the lock.
     */
    private fun currentInFlightCastTargetUrls(): Set<String> = synchronized(sessionPublicationLock) {
        inFlightCastTargetUrls.toSet()
    }

    private suspend fun endSessionLocked(reason: String, progressReason: String, keepPlaybackReturn: Boolean) {
        synchronized(sessionPublicationLock) {
            // The epochs are bumped first, inside the lock, so in-flight content requests, monitor
            // results and entitlement publications started earlier fail their epoch checks.
            contentRequestEpoch.incrementAndGet()
            playbackMonitorEpoch.incrementAndGet()
            entitlementPublicationEpoch.incrementAndGet()
            // Progress is recorded before the state is reset, falling back to the connected
            // playback when no remote playback was stored.
            recordLeavingEpisodeProgress(
                progressReason,
                _snapshot.value.queue,
                lastRemotePlayback ?: (_snapshot.value.state as? CastSessionState.Connected)?.playback,
            )
            lastValidRemoteProgress.value = null
            // A return point is kept only when asked for and only if a remote playback was seen.
            pendingPlaybackReturn = lastRemotePlayback?.takeIf { keepPlaybackReturn }?.let {
                CastPlaybackReturn(it.videoId, it.episodeName, it.episodeNum, it.positionMillis)
            }
            monitorJob?.cancel()
            mediaOwnershipJob?.cancel()
            mediaOwnershipJob = null
            countdownJob?.cancel()
            reconnectJob?.cancel()
            remoteExitReported.value = false
            consecutiveSwitchFailures = 0
            pendingSwitchTarget = null
            pendingEntitlementRequest = null
            val current = _snapshot.value
            _snapshot.value = current.copy(
                CastSessionState.Disconnected,
                null,
                current.queue,
                null,
                null,
                null,
                null,
                true,
                false,
            )
        }
        val startedAt = sessionStartedAtMillis
        events.report(
            "cast_session_end",
            mapOf(
                "reason" to reason,
                "durationMillis" to (startedAt?.let { (nowMillis() - it).coerceAtLeast(0L).toString() } ?: ""),
                "episodeCount" to playedEpisodes.size.toString(),
            ),
        )
        // Best-effort stop notification; the session is torn down even if it times out.
        withTimeoutOrNull(2000L) {
            // This is sent outside the lock and before the fields below are cleared, so
            // lastRemotePlayback and the target URLs are still set while it runs.
            sendHeartbeat("STOPPED", true, true)
        }
        synchronized(sessionPublicationLock) {
            lastRemotePlayback = null
            lastCastTargetUrl = null
            previousCastTargetUrl = null
            inFlightCastTargetUrls.clear()
            pendingEntitlementRequest = null
            sessionStartedAtMillis = null
            playedEpisodes.clear()
            stopHeartbeat()
            stopEntitlementTicker()
            contentCommandDevice = null
            remoteExitTelemetry = null
        }
    }

    /**
     * A null epoch is never superseded.
     */
    private fun ensureRequestCurrent(epoch: Long?): Either<CastError, Unit> =
        if (epoch == null || isCurrentRequestEpoch(epoch)) Unit.right() else CastError.RequestSuperseded.left()

    // Runs the request under the content command mutex only while its epoch is still current.
    private suspend fun executeManualContentRequest(
        epoch: Long,
        block: suspend (Long) -> Either<CastError, Unit>,
    ): Either<CastError, Unit> {
        try {
            return contentCommandMutex.withLock {
                try {
                    // The epoch is checked again after taking the mutex, because a newer request
                    // may have replaced it while this one waited.
                    if (isCurrentRequestEpoch(epoch)) block(epoch) else CastError.RequestSuperseded.left()
                } finally {
                    // This runs whether the block succeeds, fails or is superseded.
                    clearInFlightCastTarget()
                }
            }
        } finally {
            // compareAndSet clears the marker only if it still holds this request's epoch, so a
            // newer request's marker is left intact.
            activeManualContentRequestEpoch.compareAndSet(epoch, 0L)
        }
    }

}
