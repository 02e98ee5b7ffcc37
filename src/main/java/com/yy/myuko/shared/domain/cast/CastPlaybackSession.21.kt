package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.cast.usecase.CastQueueMediaResolver
import com.yy.myuko.shared.domain.cast.usecase.ResolvedCastQueueMedia
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds one cast session's published snapshot and the device, playback and switch state carried
 * between requests.
 */
class CastPlaybackSession
    internal constructor(
        internal val controller: CastDeviceController,
        private val queueMediaResolver: CastQueueMediaResolver?,
        private val events: CastEventReporter,
        internal val nowMillis: () -> Long,
    ) {

        internal val _snapshot =
            LoggedCastSnapshotState(
                initialSnapshot = CastSessionSnapshot(),
                eventReporter = this.events,
                operation = "snapshot",
            )

        // Guards the pending requests and the final snapshot publication; where both are held,
        // heartbeatMutex is taken first and this lock inside it.
        private val sessionPublicationLock = Any()

        private val heartbeatMutex = Mutex()

        internal var boundAccount: CastAccountOwner? = null

        private var lastConnectedDevice: DeviceInfo? = null

        private var lastRemotePlayback: CastRemotePlayback? = null

        // Switch target captured before the media is cast; cleared on a successful switch.
        private var pendingSwitchTarget: PendingSwitchTarget? = null

        // Reset on a successful switch.
        private var consecutiveSwitchFailures: Int = 0

        // Content switch held back because the entitlement was missing.
        private var pendingEntitlementRequest: PendingCastEntitlementRequest? = null

        // Pushes an episode to the device, or resumes it without a re-push. It returns
        // RequestSuperseded as soon as a newer request epoch has started, and commits state only
        // if the epoch is still current at the end.
        private suspend fun switchContentCurrentInFlight(
            episode: CastQueueEpisode,
            quality: VideoQuality?,
            reason: CastSwitchReason,
            info: DeviceInfo?,
            requestEpoch: Long,
            resumePlaying: Boolean,
            target: PendingSwitchTarget?,
        ): Either<CastError, Unit> {
            // This epoch check is repeated after every suspending step, so a superseded request
            // never touches the session.
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            val current = _snapshot.value.state as? CastSessionState.Connected
            // An explicit device wins over the connected one; with neither, there is nothing to
            // switch on.
            val targetDevice = info ?: current?.device ?: return CastError.DeviceDisconnected.left()
            val episodeQueue =
                target?.queue ?: _snapshot.value.queue ?: return CastError.MediaUnavailable.left()

            // The push is gated on the account's rights; a missing entitlement keeps the
            // switch pending so it can be retried later.
            when (val gate = gateContentPush(targetDevice.friendlyName, requestEpoch)) {
                is Either.Left -> {
                    val error = gate.value
                    // A missing entitlement is kept for retry only when connected with no explicit
                    // device, when reconnecting to a named device while disconnected, or when
                    // changing device while connected.
                    val reconnectToNewDevice =
                        reason == CastSwitchReason.Reconnect && current == null && info != null
                    val changeDeviceWhileConnected =
                        reason == CastSwitchReason.ChangeDevice && current != null && info != null
                    if (error is CastError.EntitlementRequired &&
                        (current != null && info == null || reconnectToNewDevice || changeDeviceWhileConnected)
                    ) {
                        // The epoch is checked under the lock so a stale request cannot overwrite
                        // a newer pending request. AutoPlay is stored as SelectEpisode, and a
                        // device is kept only for a device change.
                        synchronized(sessionPublicationLock) {
                            if (isCurrentRequestEpoch(requestEpoch)) {
                                pendingEntitlementRequest =
                                    PendingCastEntitlementRequest.ContentSwitch(
                                        episode,
                                        quality,
                                        if (reason == CastSwitchReason.AutoPlay) CastSwitchReason.SelectEpisode else reason,
                                        boundAccount ?: currentAccountOwner(),
                                        if (changeDeviceWhileConnected) info else null,
                                    )
                            }
                        }
                    }
                    return error.left()
                }
                is Either.Right -> gate.value
            }
            // The gate passed, so any entitlement retry held for this epoch is dropped.
            synchronized(sessionPublicationLock) {
                if (isCurrentRequestEpoch(requestEpoch)) {
                    pendingEntitlementRequest = null
                }
            }
            castDebugLogger.d {
                "\u5185\u5bb9\u5207\u6362\u5f00\u59cb: reason=$reason, resumePlaying=$resumePlaying" +
                    ", quality=${quality?.code ?: episodeQueue.quality.code}" +
                    ", currentQuality=${episodeQueue.quality.code}" +
                    ", currentPositionMillis=${current?.playback?.positionMillis}" +
                    ", currentDurationMillis=${current?.playback?.durationMillis}"
            }

            val preserveConnectedState =
                reason == CastSwitchReason.Quality ||
                    reason == CastSwitchReason.Reconnect ||
                    reason == CastSwitchReason.ChangeDevice
            // A pending switch target supplies its own position, so the previous playback is
            // carried over only without one.
            val carryOverPlayback = target == null && preserveConnectedState
            val sameEpisodeReconnect =
                episodeQueue.episodeNum == episode.episodeNum &&
                    episodeQueue.episodeName == episode.episodeName

            // The remote is probed only for a plain reconnect to the same device and episode, with
            // no target and no request to resume playing.
            val probe =
                if (reason != CastSwitchReason.Reconnect ||
                    target != null ||
                    !sameEpisodeReconnect ||
                    resumePlaying ||
                    current != null && current.device.id != targetDevice.id
                ) {
                    null
                } else {
                    probeRemoteBeforeReconnect(targetDevice, episodeQueue, lastRemotePlayback ?: current?.playback)
                }
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            if (probe != null && probe.canResumeWithoutRepush) {
                return resumeReconnectWithoutRepush(
                    targetDevice,
                    episodeQueue,
                    probe,
                    lastRemotePlayback ?: current?.playback,
                    reason,
                    requestEpoch,
                )
            }
            // Progress is recorded only when leaving for a different episode.
            if (!sameEpisodeReconnect) {
                recordLeavingEpisodeProgress(
                    "switch_${reason.name}",
                    episodeQueue,
                    lastRemotePlayback ?: current?.playback,
                )
            }
            // The same episode keeps its player code and duration. A new episode takes the
            // preferred player code and a duration of 0 until one is resolved.
            val nextQueue =
                episodeQueue.copy(
                    playerCode = if (sameEpisodeReconnect) episodeQueue.playerCode else episodeQueue.preferredPlayerCode,
                    episodeName = episode.episodeName,
                    episodeNum = episode.episodeNum,
                    quality = quality ?: episodeQueue.quality,
                    durationMillis = if (sameEpisodeReconnect) episodeQueue.durationMillis else 0L,
                )
            updateConnectedPlayback { it.copy(isPreparing = true) }
            val previousPlayback = lastRemotePlayback ?: current?.playback
            // The start position comes from the switch target first, then the probe's trusted or
            // extrapolated position, then the previous position (0 if none) when the state is
            // preserved. Otherwise it is null and the resolver picks the start.
            val requestedStartMillis: Long? =
                when {
                    target != null -> target.startPositionMillis
                    probe != null -> probe.trustedPositionMillis ?: extrapolateCachedPositionMillis(previousPlayback)
                    preserveConnectedState -> previousPlayback?.positionMillis ?: 0L
                    else -> null
                }
            // AutoPlay and same-episode pushes record no pending target.
            if (!sameEpisodeReconnect && reason != CastSwitchReason.AutoPlay) {
                rememberPendingSwitchTarget(nextQueue, requestedStartMillis, requestEpoch)
            }
            val resolver = queueMediaResolver ?: return CastError.MediaUnavailable.left()

            var resolution = resolver.resolve(nextQueue, requestedStartMillis)
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            if (resolution.isLeft()) {
                return finishSwitchFailure(targetDevice, reason, resolution.leftOrNull()!!, requestEpoch)
            }
            var resolvedQueue: ResolvedCastQueueMedia = resolution.getOrNull()!!
            // This set collects the URLs of both push attempts, without duplicates, so the
            // rejection check below can match either one.
            val castTargetUrls = LinkedHashSet<String>()
            var castResult = castResolvedWithTimeout(targetDevice, resolvedQueue.media, requestEpoch)
            castTargetUrls.addAll(currentInFlightCastTargetUrls())
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            // A failed cast is retried once with freshly resolved media.
            if (castResult.isLeft()) {
                resolution = resolver.resolve(nextQueue, requestedStartMillis)
                if (!isCurrentRequestEpoch(requestEpoch)) {
                    return CastError.RequestSuperseded.left()
                }
                if (resolution.isLeft()) {
                    return finishSwitchFailure(targetDevice, reason, resolution.leftOrNull()!!, requestEpoch)
                }
                resolvedQueue = resolution.getOrNull()!!
                castResult = castResolvedWithTimeout(targetDevice, resolvedQueue.media, requestEpoch)
                castTargetUrls.addAll(currentInFlightCastTargetUrls())
                if (!isCurrentRequestEpoch(requestEpoch)) {
                    return CastError.RequestSuperseded.left()
                }
            }
            // A rejected push may still have started playing on the device.
            if (castResult.leftOrNull() == CastError.DeviceRejected) {
                if (confirmTimedOutPushPlaying(targetDevice, castTargetUrls, resolvedQueue.media, reason, requestEpoch)) {
                    castResult = Unit.right()
                }
            }
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            if (castResult.isLeft()) {
                return finishSwitchFailure(targetDevice, reason, castResult.leftOrNull()!!, requestEpoch)
            }
            // The device counts as changed only if one was connected and its id differs. A forced
            // heartbeat is sent both before the old device is stopped and after publication.
            val deviceChanged = current?.device?.id != null && current.device.id != targetDevice.id
            if (deviceChanged) {
                sendHeartbeat(force = true)
            }
            stopPreviousDeviceIfSwitching(current?.device, targetDevice, requestEpoch)
            val mediaStartMillis = resolvedQueue.media.startPositionMillis
            val volume: Int? =
                when (reason) {
                    // After a device change or reconnect the volume is read from the new device;
                    // otherwise the current value is kept.
                    CastSwitchReason.ChangeDevice, CastSwitchReason.Reconnect -> readDeviceVolume(targetDevice)
                    else -> current?.playback?.volume
                }
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            val restoredSpeed = previousPlayback?.playbackSpeed ?: resolvedQueue.queue.playbackSpeed
            // The snapshot stores the speed the device actually applied, which may differ from
            // restoredSpeed.
            val appliedSpeed = restorePlaybackSpeed(targetDevice, restoredSpeed)
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }

            // Keep a paused remote paused when the content is only re-pushed.
            val pauseAfterPush =
                carryOverPlayback && !resumePlaying && previousPlayback != null && !previousPlayback.isPlaying
            val pauseHandled =
                if (!pauseAfterPush) {
                    true
                } else {
                    // The pause counts as handled only when setPlaying returns Right(true).
                    controller.setPlaying(targetDevice, false).getOrNull() == true
                }
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }

            val resolvedPlayback = resolvedQueue.queue.toRemotePlayback(mediaStartMillis)
            // This uses the resolved duration when positive, else the previous one when carrying
            // over, else 0. For example, resolved 0 and previous 1_440_000 with carry-over gives
            // 1_440_000.
            val durationMillis =
                normalizeCastDurationMillis(resolvedQueue.queue.durationMillis).takeIf { it > 0L }
                    ?: previousPlayback
                        ?.let { normalizeCastDurationMillis(it.durationMillis) }
                        ?.takeIf { carryOverPlayback && it > 0L }
                    ?: 0L
            val remoteDurationMillis =
                previousPlayback?.remoteDurationMillis?.takeIf { carryOverPlayback } ?: 0L
            // A sample time is set only when carrying over, since only then is the position a live
            // estimate.
            val nextRemotePlayback =
                resolvedPlayback.copy(
                    positionSampledAtMillis = if (carryOverPlayback) nowMillis() else null,
                    durationMillis = durationMillis,
                    remoteDurationMillis = remoteDurationMillis,
                    isPlaying = !pauseAfterPush || !pauseHandled,
                    volume = volume,
                    playbackSpeed = appliedSpeed,
                )
            castDebugLogger.d {
                "\u5185\u5bb9\u5207\u6362\u63d0\u4ea4\u5feb\u7167: reason=$reason" +
                    ", quality=${nextRemotePlayback.quality.code}" +
                    ", positionMillis=${nextRemotePlayback.positionMillis}" +
                    ", durationMillis=${nextRemotePlayback.durationMillis}" +
                    ", positionSampledAtMillis=${nextRemotePlayback.positionSampledAtMillis}" +
                    ", isPlaying=${nextRemotePlayback.isPlaying}" +
                    ", isPreparing=${nextRemotePlayback.isPreparing}"
            }
            // The monitoring generation is taken before locking and passed to startMonitoring, so
            // only this switch's monitor starts.
            val monitoringGeneration = replacePlaybackMonitoring()
            val published =
                heartbeatMutex.withLock {
                    // Re-check the epoch under the publication lock before committing.
                    synchronized(sessionPublicationLock) {
                        // This final epoch check is made under both locks, so nothing is committed
                        // for a superseded request.
                        if (!isCurrentRequestEpoch(requestEpoch)) {
                            false
                        } else {
                            lastConnectedDevice = targetDevice
                            lastRemotePlayback = nextRemotePlayback
                            consecutiveSwitchFailures = 0
                            pendingSwitchTarget = null
                            recordPlayedEpisode(resolvedQueue.queue)
                            _snapshot.value =
                                _snapshot.value.copy(
                                    state = CastSessionState.Connected(targetDevice, nextRemotePlayback),
                                    queue = resolvedQueue.queue,
                                    capabilities = castCapabilities(targetDevice),
                                    error = null,
                                    notice = if (pauseAfterPush && !pauseHandled) CastSessionNotice.CommandFailed else null,
                                )
                            if (deviceChanged) {
                                // This is called while heartbeatMutex and sessionPublicationLock
                                // are both held.
                                restartHeartbeatSessionLocked()
                            }
                            events.report(
                                "cast_episode_switch",
                                mapOf("reason" to reason.name, "result" to "success"),
                            )
                            startHeartbeatReporting()
                            startEntitlementTicker()
                            startMonitoring(monitoringGeneration)
                            true
                        }
                    }
                }
            // Nothing was committed here, so the result is the same as any other superseded
            // request.
            if (!published) {
                return CastError.RequestSuperseded.left()
            }
            if (deviceChanged) {
                sendHeartbeat(force = true)
            }
            return Unit.right()
        }
    }
