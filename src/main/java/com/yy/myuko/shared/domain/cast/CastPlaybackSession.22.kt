package com.yy.myuko.shared.domain.cast

import androidx.compose.runtime.internal.StabilityInferred
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.playback.PlayUrlShape
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

@StabilityInferred(parameters = 0)
class CastPlaybackSession internal constructor(
    private val controller: CastDeviceController,
    private val memory: CastDeviceMemory,
    private val events: CastEventReporter,
    private val scope: CoroutineScope,
) {
    private val _snapshot = loggedStateFlow(castDebugLogger, "snapshot", CastSessionSnapshot())

    private var heartbeatJob: Job? = null
    private var mediaOwnershipJob: Job? = null
    private var entitlementTickerJob: Job? = null
    private var accountObserverJob: Job? = null
    private var lastRemotePlayback: CastRemotePlayback? = null

    private val sessionPublicationLock = Any()
    private val playbackMonitorEpoch = atomic(0L)

    private fun unresolvedCastUrlErrorOrNull(media: CastMedia): CastError? {
        if (media.isLocal) return null
        if (media.url.isBlank()) return CastError.MediaUnavailable
        val unresolvedProblem = PlayUrlShape.problemOrNull(media.url)
        if (unresolvedProblem != null) {
            // Only the length is logged, never the URL itself.
            castDebugLogger.w { "投屏地址不是地址，不交给电视: problem=$unresolvedProblem, len=${media.url.length}" }
            return CastError.PlaybackUnavailable(reason = "播放地址无效")
        }
        return null
    }

    // Applies the transform to the connected playback; the snapshot stays as it is when nothing is playing.
    private fun updateConnectedPlayback(transform: (CastRemotePlayback) -> CastRemotePlayback) {
        val state = _snapshot
        var prev: CastSessionSnapshot
        var next: CastSessionSnapshot
        // The transform can run more than once if another writer changes the snapshot between the
        // read and compareAndSet, so it must have no side effects. lastRemotePlayback ends up
        // holding the value from the final, winning attempt.
        do {
            prev = state.flow.value
            val connected = prev.state as? CastSessionState.Connected
            val playback = connected?.playback
            next = if (connected != null && playback != null) {
                val updated = transform(playback)
                lastRemotePlayback = updated
                prev.copy(state = connected.copy(playback = updated))
            } else {
                prev
            }
        } while (!state.flow.compareAndSet(prev, next))
        // This is logged once, after the swap lands, so retries add no extra entries.
        state.logTransition(prev, next)
    }

    private fun withSwitchInFlight(
        playback: CastRemotePlayback,
    ): CastRemotePlayback =
        playback.copy(isSwitchInFlight = true)

    suspend fun adjustVolume(delta: Int): Either<CastError, Unit> {
        if (isRemotePlaybackTakenOver()) {
            return CastError.ControlUnavailable.left()
        }
        val latestSnapshot = _snapshot.value
        val connected = latestSnapshot.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        // The epoch is captured before the suspending device call. If the monitor restarts while
        // the call is out, the reply counts as stale.
        val monitorEpoch = playbackMonitorEpoch.value
        val cachedVolume = connected.playback?.volume
        castDebugLogger.d {
            "投屏音量调整请求: device=${connected.device.friendlyName}, delta=$delta, " +
                "cachedVolume=$cachedVolume, monitorEpoch=$monitorEpoch"
        }
        val result = controller.adjustVolume(connected.device, delta)
        castDebugLogger.d {
            "投屏音量调整响应: device=${connected.device.friendlyName}, delta=$delta, " +
                "cachedVolume=$cachedVolume, controllerResult=$result"
        }
        // Every controller failure becomes ControlUnavailable, so callers cannot tell the causes
        // apart.
        return result
            .mapLeft { CastError.ControlUnavailable }
            .flatMap { nextVolume ->
                synchronized(sessionPublicationLock) {
                    val current = _snapshot.value
                    val currentConnected = current.state as? CastSessionState.Connected
                    if (!isCurrentMonitorEpoch(monitorEpoch) || currentConnected?.device != connected.device) {
                        CastError.RequestSuperseded.left()
                    } else if (nextVolume == null) {
                        // A null reply means no new level was reported, so the cached volume stays
                        // untouched.
                        CastError.ControlUnavailable.left()
                    } else {
                        updateConnectedPlayback { playback ->
                            playback.copy(
                                volume = nextVolume,
                                isMuted = false,
                            )
                        }
                        Unit.right()
                    }
                }
            }
    }

    fun cancelAutoPlayCountdown() {
        clearAutoPlayCountdown()
        events.report("cast_episode_switch", mapOf("reason" to "auto_cancel", "result" to "success"))
    }

    suspend fun changeDevice(device: DeviceInfo): Either<CastError, Unit> {
        // Changing device replays the current queue entry and quality. With no queue there is
        // nothing to move.
        val current = _snapshot.value.queue ?: return CastError.MediaUnavailable.left()
        return switchContent(
            episode = CastQueueEpisode(current.episodeName, current.episodeNum),
            quality = current.quality,
            reason = CastSwitchReason.ChangeDevice,
            targetDevice = device,
        ).onRight {
            // The device is remembered only after the switch succeeds.
            memory.remember(device)
        }
    }

    internal fun close() {
        heartbeatJob?.cancel()
        mediaOwnershipJob?.cancel()
        entitlementTickerJob?.cancel()
        accountObserverJob?.cancel()
        // After this the session cannot start new work in its scope.
        scope.cancel()
    }

}
