package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import kotlinx.atomicfu.AtomicLong
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CastPlaybackSession(
    private var disconnectInProgress: Boolean,
    private var lastConnectedDevice: DeviceInfo?,
    internal val nowMillis: () -> Long,
    internal val _snapshot: LoggedCastSnapshotState,
    private val recoveryExpiryEpoch: AtomicLong,
    private val contentCommandMutex: Mutex,
    internal val contentRequestDecisionMutex: Any,
) {
    private suspend fun expireRecovery(
        recoveryState: CastSessionState.RecoveryAvailable,
        expiryEpoch: Long,
    ) {
        // Claim the disconnect under the decision lock so only one expiry runs, and a timer whose
        // epoch is stale does nothing.
        val shouldHandle = synchronized(contentRequestDecisionMutex) {
            if (disconnectInProgress || recoveryExpiryEpoch.value != expiryEpoch || _snapshot.value.state != recoveryState) {
                false
            } else {
                disconnectInProgress = true
                true
            }
        }
        if (!shouldHandle) return
        try {
            contentCommandMutex.withLock {
                // Checked again after taking the command lock, because the state or epoch may have
                // changed while waiting for it.
                if (recoveryExpiryEpoch.value != expiryEpoch || _snapshot.value.state != recoveryState) {
                    castAutoPlayLogger.d { "投屏恢复窗口到期: 会话已变化，不处理: state=${_snapshot.value.state::class.simpleName}" }
                    return@withLock
                }

                castAutoPlayLogger.w {
                    "投屏恢复窗口到期，结束会话: device=${recoveryState.deviceName}, recoverUntil=${recoveryState.recoverUntilMillis}"
                }
                sendBestEffortStop(
                    device = lastConnectedDevice,
                    reason = "RecoveryExpired",
                    keepRecoveryRegistration = false,
                )
                endSessionLocked(userMessage = "recovery_expired", lifecycleReason = "recovery_expired", false)
            }
        } finally {
            // Always clear the flag, including after an early return or a throw from stop or end.
            synchronized(contentRequestDecisionMutex) {
                disconnectInProgress = false
            }
        }
    }

    private fun extrapolateCachedPositionMillis(playback: CastRemotePlayback?): Long {
        if (playback == null) return 0L
        val basePositionMs = playback.positionMillis
        val sampledAt = playback.positionSampledAtMillis ?: return basePositionMs
        if (!playback.isPlaying) return basePositionMs
        // A sample time later than now counts as zero elapsed.
        val elapsedMs = (nowMillis() - sampledAt).coerceAtLeast(0L).toFloat()
        // At speed 1.5, base 10000 ms and 2000 ms elapsed gives 13000 ms.
        val progressedMs = basePositionMs + (playback.playbackSpeed * elapsedMs).toLong()
        val durationMs = normalizeCastDurationMillis(playback.durationMillis)
        // A non-positive normalized duration leaves the position uncapped.
        return if (durationMs > 0L) {
            progressedMs.coerceAtMost(durationMs)
        } else {
            progressedMs
        }
    }

}
