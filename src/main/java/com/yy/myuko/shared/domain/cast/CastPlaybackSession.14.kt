package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastPlaybackSession(
    private val controller: CastDeviceController,
    private val scope: CoroutineScope,
) {
    private val _snapshot = LoggedCastSnapshotState(CastSessionSnapshot())
    val snapshot: StateFlow<CastSessionSnapshot> = _snapshot.flow
    private var recoveryExpiryJob: Job? = null
    private var disconnectInProgress = false
    private var pendingEntitlementRequest: PendingCastEntitlementRequest? = null

    private val recoveryExpiryEpoch = atomic(0L)
    private val contentRequestEpoch = atomic(0L)
    private val manualContentRequestVersion = atomic(0L)
    private val activeManualContentRequestEpoch = atomic(0L)
    private val contentCommandMutex = Mutex()
    private val sessionPublicationLock = Any()
    private val contentRequestDecisionMutex = Any()

    private suspend fun runAutomaticContentRequest(
        epoch: Long,
        requestVersion: Long,
        request: suspend (Long) -> Either<CastError, Unit>,
    ): Either<CastError, Unit> {
        // All checks and the epoch claim happen under one lock, so a disconnect or manual
        // reservation cannot slip in between them.
        val readyEpoch = synchronized(contentRequestDecisionMutex) {
            when {
                disconnectInProgress -> {
                    castAutoPlayLogger.d { "自动切集放弃: 显式退出正在等待电视停止确认" }
                    null
                }
                _snapshot.value.countdown == null -> {
                    castAutoPlayLogger.d { "自动切集放弃: 倒计时已不存在" }
                    null
                }
                activeManualContentRequestEpoch.value != 0L -> {
                    castAutoPlayLogger.d {
                        "自动切集放弃: 人工内容请求在途 requestingEpoch=${activeManualContentRequestEpoch.value}"
                    }
                    null
                }
                // A changed version means a manual request was issued after this automatic one was
                // scheduled.
                manualContentRequestVersion.value != requestVersion -> {
                    castAutoPlayLogger.d { "自动切集放弃: 人工请求版本已变化" }
                    null
                }
                // Claims the next request generation atomically; if another request already
                // advanced it, this automatic request gives up instead of running stale.
                !contentRequestEpoch.compareAndSet(epoch, epoch + 1) -> {
                    castAutoPlayLogger.d {
                        "自动切集放弃: 内容请求代次已被抢占 current=${contentRequestEpoch.value}/expected=$epoch"
                    }
                    null
                }
                else -> {
                    val nextEpoch = epoch + 1
                    val state = _snapshot
                    var previous: CastSessionSnapshot
                    var next: CastSessionSnapshot
                    // The retry loop clears only the countdown and keeps any snapshot change made
                    // concurrently, instead of overwriting it.
                    do {
                        previous = state.flow.value
                        next = previous.copy(countdown = null)
                    } while (!state.flow.compareAndSet(previous, next))
                    state.logTransition(previous, next)
                    nextEpoch
                }
            }
        } ?: return CastError.RequestSuperseded.left()

        return contentCommandMutex.withLock {
            // A manual request or a newer epoch may have taken over while waiting for the lock.
            if (activeManualContentRequestEpoch.value != 0L ||
                manualContentRequestVersion.value != requestVersion ||
                !isCurrentRequestEpoch(readyEpoch)
            ) {
                CastError.RequestSuperseded.left()
            } else {
                request(readyEpoch)
            }
        }
    }

    private suspend fun runContentRequest(
        request: suspend (Long) -> Either<CastError, Unit>,
    ): Either<CastError, Unit> {
        val publicationEpoch = synchronized(contentRequestDecisionMutex) {
            if (disconnectInProgress) {
                return@synchronized null
            }
            // Lock order here is contentRequestDecisionMutex, then sessionPublicationLock.
            synchronized(sessionPublicationLock) {
                // A manual content request discards any pending entitlement request.
                pendingEntitlementRequest = null
            }
            reserveManualContentRequestLocked()
        }
        return if (publicationEpoch != null) {
            executeManualContentRequest(publicationEpoch, request)
        } else {
            CastError.RequestSuperseded.left()
        }
    }

    private fun scheduleRecoveryExpiry() {
        synchronized(sessionPublicationLock) {
            val recovery = _snapshot.value.state as? CastSessionState.RecoveryAvailable ?: return
            // A new epoch makes any earlier timer a no-op even if its cancel arrives too late.
            val epoch = recoveryExpiryEpoch.incrementAndGet()
            recoveryExpiryJob?.cancel()
            recoveryExpiryJob = scope.launch {
                delay(recovery.interruption.timeoutMillis)
                _snapshot.update {
                    // Expires only if no newer timer was scheduled and the state still belongs to
                    // the same connection.
                    if (recoveryExpiryEpoch.value != epoch ||
                        !it.state.sameMedioConnection(recovery)
                    ) return@update it
                    it.copy(
                        state = recovery.toExpiredRecoveryState(),
                        errorMessage = CastError.ConnectionLost.message,
                    )
                }
            }
        }
    }

    private suspend fun seekToCurrent(
        connected: CastSessionState.Connected,
        position: Long,
        duration: Long,
        seekEpoch: Long,
        seekVersion: Long,
    ): Either<CastError, Unit> {
        // A zero or negative duration leaves no range to clamp into.
        if (duration <= 0) return CastError.ControlUnavailable.left()
        // Clamps, e.g. -500 becomes 0 and 130_000 with duration 120_000 becomes 120_000.
        val boundedPosition = position.coerceIn(0L, duration)
        if (!isCurrentSeekCommand(connected.device, seekEpoch, seekVersion)) {
            return CastError.RequestSuperseded.left()
        }
        // Division truncates, so 90_500 is sent as 90.
        val seekResult = controller.seekTo(connected.device, (boundedPosition / 1000L).toInt())
            .mapLeft { CastError.ControlUnavailable }
        val accepted = when (seekResult) {
            is Either.Right -> seekResult.value
            is Either.Left -> return seekResult
        }
        // Checked again after the device replies, so a superseded seek never refreshes the
        // position.
        if (!isCurrentSeekCommand(connected.device, seekEpoch, seekVersion)) {
            return CastError.RequestSuperseded.left()
        }
        if (!accepted) {
            return CastError.ControlUnavailable.left()
        }
        refreshPlaybackPosition(connected.device, seekEpoch, seekVersion, boundedPosition)
        return Unit.right()
    }
}
