package com.yy.myuko.shared.domain.cast

import arrow.core.left
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Reconnect and recovery flow after a cast device drops, and the checks that guard
// auto play and entitlement publishing.
// Members used here and declared elsewhere in this class:
//   currentAccountOwner(), isCurrentMonitorEpoch(), isCurrentRequestEpoch(),
//   scheduleRecoveryExpiry(), sendHeartbeat(), switchContentCurrent()
class CastPlaybackSession(
    private val events: CastEventReporter,
    internal val nowMillis: () -> Long,
    private val scope: CoroutineScope,
    internal val _snapshot: LoggedCastSnapshotState
) {
    internal var boundAccount: CastAccountOwner? = null
    private var heartbeatJob: Job? = null
    private var mediaOwnershipJob: Job? = null
    private var monitorJob: Job? = null
    private var reconnectJob: Job? = null
    private var recoveryExpiryJob: Job? = null
    val snapshot: StateFlow<CastSessionSnapshot> = _snapshot.flow
    private val recoveryExpiryEpoch: AtomicLong = atomic(0L)
    private val contentRequestEpoch: AtomicLong = atomic(0L)
    internal val manualContentRequestVersion: AtomicLong = atomic(0L)
    internal val activeManualContentRequestEpoch: AtomicLong = atomic(0L)
    private val playbackMonitorEpoch: AtomicLong = atomic(0L)
    private val remoteExitReported: AtomicBoolean = atomic(false)
    private val entitlementPublicationEpoch: AtomicLong = atomic(0L)
    private val contentCommandMutex = Mutex()
    private val sessionPublicationLock = Any()

    private fun beginRecovery(info: DeviceInfo, monitorEpoch: Long) {
        val recoveryEpoch = monitorEpoch + 1
        // The compare-and-set lets only one recovery start per monitor epoch. A repeated drop
        // report, or one from an outdated monitor, returns here. Raising the epoch also makes the
        // old monitor's epoch checks fail.
        if (!playbackMonitorEpoch.compareAndSet(monitorEpoch, recoveryEpoch)) return
        castAutoPlayLogger.w { "进入投屏自动恢复: device=${info.friendlyName}, monitorEpoch=$monitorEpoch" }
        // The new request epoch supersedes any content switch already in flight, so later
        // isCurrentRequestEpoch checks reject its result.
        val requestEpoch = contentRequestEpoch.incrementAndGet()
        reconnectJob?.cancel()
        synchronized(sessionPublicationLock) { cancelRecoveryExpiry() }
        monitorJob?.cancel()
        mediaOwnershipJob?.cancel()
        mediaOwnershipJob = null
        remoteExitReported.value = false
        heartbeatJob?.cancel()
        heartbeatJob = null
        scope.launch { sendHeartbeat("DISCONNECTED", true) }
        // The window is fixed when recovery starts: 300_000 ms, five minutes. No new attempt
        // starts after it passes, and RecoveryAvailable carries this same deadline.
        val recoveryDeadlineMs = nowMillis() + 300_000L
        reconnectJob = scope.launch {
            for ((index, delayMs) in RECONNECT_DELAYS.withIndex()) {
                if (!isCurrentMonitorEpoch(recoveryEpoch) || !isCurrentRequestEpoch(requestEpoch) || nowMillis() > recoveryDeadlineMs) return@launch
                var current: CastSessionSnapshot
                var next: CastSessionSnapshot
                // Retrying the compare-and-set keeps a concurrent snapshot update from being
                // overwritten. The attempt number shown starts at 1.
                do {
                    current = _snapshot.flow.value
                    next = current.copy(state = CastSessionState.Reconnecting(info.friendlyName, index + 1))
                } while (!_snapshot.flow.compareAndSet(current, next))
                _snapshot.logTransition(current, next)
                delay(delayMs)
                // This is checked again after the delay because a manual request or a newer
                // monitor may have taken over while waiting.
                if (!isCurrentMonitorEpoch(recoveryEpoch) || !isCurrentRequestEpoch(requestEpoch)) return@launch
                val queue = _snapshot.value.queue ?: return@launch
                val reconnectEpisode = CastQueueEpisode(queue.episodeName, queue.episodeNum)
                val result = contentCommandMutex.withLock {
                    // The epoch can change while waiting for the mutex, so it is rechecked under
                    // the lock.
                    if (!isCurrentRequestEpoch(requestEpoch)) return@withLock CastError.RequestSuperseded.left()
                    switchContentCurrent(
                        reconnectEpisode,
                        queue.quality,
                        CastSwitchReason.Reconnect,
                        info,
                        requestEpoch,
                        restoreCurrentPlayback = true
                    )
                }
                events.report(
                    "cast_reconnect",
                    mapOf("trigger" to "auto", "result" to if (result.isRight()) "success" else "failure")
                )
                if (result.isRight()) return@launch
                // Retrying cannot clear an entitlement failure, so the remaining delays are
                // skipped. Other failures go on to the next delay.
                if (result.leftOrNull() is CastError.EntitlementRequired) break
            }
            // This is reached after the last delay or an entitlement failure. The deadline is not
            // rechecked here.
            if (!isCurrentMonitorEpoch(recoveryEpoch) || !isCurrentRequestEpoch(requestEpoch)) return@launch
            var current: CastSessionSnapshot
            var next: CastSessionSnapshot
            do {
                current = _snapshot.flow.value
                next = current.copy(
                    state = CastSessionState.RecoveryAvailable(info.friendlyName, recoveryDeadlineMs),
                    remotePlayback = null
                )
            } while (!_snapshot.flow.compareAndSet(current, next))
            _snapshot.logTransition(current, next)
            scheduleRecoveryExpiry()
        }
    }

    /**
     * 0 means no manual request is running. A changed version means one began after the caller
     * read it.
     */
    internal fun canAutoPlayProceed(monitorEpoch: Long, manualExecutionVersion: Long): Boolean =
        isCurrentMonitorEpoch(monitorEpoch) &&
            activeManualContentRequestEpoch.value == 0L &&
            manualContentRequestVersion.value == manualExecutionVersion

    /**
     * A null bound account accepts any owner that is also the current one.
     */
    private fun canPublishEntitlement(owner: CastAccountOwner, publicationEpoch: Long): Boolean =
        entitlementPublicationEpoch.value == publicationEpoch && currentAccountOwner() == owner &&
            boundAccount.let { it == null || it == owner }

    private fun cancelRecoveryExpiry() {
        recoveryExpiryEpoch.incrementAndGet()
        recoveryExpiryJob?.cancel()
        recoveryExpiryJob = null
    }
}
