package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastPlaybackSession(
    private val events: CastEventReporter,
) {
    private val snapshotState =
        LoggedCastSnapshotState(scope = CoroutineScope(SupervisorJob() + Dispatchers.Default))
    val snapshot: StateFlow<CastSessionSnapshot> = snapshotState.flow
    private var contentCommandDeviceInfo: DeviceInfo? = null
    private val contentCommandMutex = Mutex()

    // 发布会话快照时持有的锁；finishDisconnect 的 cleanup 也在其内提交。
    private val sessionPublicationLock = Any()

    // 内容请求协调状态（如 disconnectInProgress）的锁，独立于内容命令 Mutex。
    private val contentRequestDecisionMutex = Any()
    private val contentRequestEpoch: AtomicLong = atomic(0L)
    private val playbackMonitorEpoch: AtomicLong = atomic(0L)
    private val remoteExitReported: AtomicBoolean = atomic(false)
    private var consecutiveSwitchFailures = 0
    private var disconnectInProgress = false
    private val exitStopVerifying: AtomicBoolean = atomic(false)

    private suspend fun finishDisconnect(
        request: DisconnectRequest,
    ): Either<CastError, CastDisconnectOutcome> = try {
        // Holding the content command mutex keeps a disconnect from interleaving with play or
        // switch commands.
        contentCommandMutex.withLock {
            val currentSnapshot = snapshotState.value
            val uncertainRemoteState = request.terminalDeviceLoss ||
                remoteExitReported.value ||
                currentSnapshot.notice is CastSessionNotice.RemoteExited ||
                currentSnapshot.state is CastSessionState.Reconnecting ||
                currentSnapshot.state is CastSessionState.RecoveryAvailable
            // A stale epoch only supersedes the exit when the remote state is known; if the TV may
            // still be playing, the stop path runs anyway.
            if (contentRequestEpoch.value != request.epoch && !uncertainRemoteState) {
                return@withLock CastError.RequestSuperseded.left()
            }
            // Prefer the device last sent a content command over the currently connected one.
            val stopTarget = contentCommandDeviceInfo ?: request.connectedDevice
            val outcome = when {
                // 电视已被其他来源接管 — 不发停止。
                request.takenOver || isRemotePlaybackTakenOver() -> {
                    castAutoPlayLogger.d { "用户退出投屏: 电视已被其他来源接管，不发停止" }
                    CastDisconnectOutcome.Stopped
                }

                // 电视是否真的停了在本地看不到——远端宣布过退出 / 正在重连 / 待恢复都意味着音画很可能还在播
                !uncertainRemoteState -> stopTarget?.let { stopAndVerify(it) } ?: CastDisconnectOutcome.Stopped
                else -> {
                    // A stop is sent without caution only when the device is reachable and the
                    // session is not reconnecting or awaiting recovery.
                    val braveStop = !request.deviceUnreachable &&
                        currentSnapshot.state !is CastSessionState.Reconnecting &&
                        currentSnapshot.state !is CastSessionState.RecoveryAvailable
                    val phase = "${currentSnapshot.state::class.simpleName}/${(currentSnapshot.notice as? CastSessionNotice.RemoteExited)?.reason}/remoteExitReported=${remoteExitReported.value}"
                    if (sendBestEffortStop(stopTarget ?: request.lastKnownDevice, phase, braveStop)) {
                        CastDisconnectOutcome.TvMayStillBePlaying
                    } else {
                        CastDisconnectOutcome.Stopped
                    }
                }
            }
            endSessionLocked(
                "user",
                "user_exit",
                true,
            )
            outcome.right()
        }
    } finally {
        // 无论成功、失败还是取消，都复位退出中的状态。
        exitStopVerifying.value = false
        // Runs after success, RequestSuperseded, failure or cancellation, so isExiting is always
        // cleared.
        synchronized(sessionPublicationLock) {
            if (snapshotState.value.isExiting) {
                val state = snapshotState
                var value: CastSessionSnapshot
                var next: CastSessionSnapshot
                // Retry until the compare-and-set succeeds, so a concurrent snapshot change is not
                // overwritten; the committed pair is what gets logged.
                do {
                    value = state.flow.value
                    next = value.copy(isExiting = false)
                } while (!state.flow.compareAndSet(value, next))
                state.logTransition(value, next)
            }
        }
        synchronized(contentRequestDecisionMutex) { disconnectInProgress = false }
        scheduleRecoveryExpiry()
    }

    private fun finishSwitchFailure(
        info: DeviceInfo,
        reason: CastSwitchReason,
        error: CastError,
        epoch: Long,
    ): Either<CastError, Unit> {
        // A superseded request returns before clearing isSwitching or reporting, leaving the newer
        // request's state untouched.
        if (!isCurrentRequestEpoch(epoch)) return CastError.RequestSuperseded.left()
        // 接收端拒收：连续失败达阈值 → 待恢复，否则透出命令失败通知。
        updateConnectedPlayback { copy(isSwitching = false) }
        events.report("cast_episode_switch", mapOf("reason" to reason.name, "result" to "failure"))
        // Only DeviceRejected counts toward recovery, and Reconnect switches never increment the
        // counter.
        if (error == CastError.DeviceRejected && reason != CastSwitchReason.Reconnect) {
            consecutiveSwitchFailures++
            if (consecutiveSwitchFailures >= 2) {
                beginRecovery(info, playbackMonitorEpoch.value)
            } else {
                val state = snapshotState
                var value: CastSessionSnapshot
                var next: CastSessionSnapshot
                do {
                    value = state.flow.value
                    next = value.publishNotice(CastSessionNotice.CommandFailed)
                } while (!state.flow.compareAndSet(value, next))
                state.logTransition(value, next)
            }
        }
        return error.left()
    }
}
