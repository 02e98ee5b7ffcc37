package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.upnp.PlaybackProgress
import com.yy.myuko.feature.cast.upnp.TransportState
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastPlaybackSession(
    internal val controller: CastDeviceController,
    private val events: CastEventReporter,
    private val entitlementRepository: CastEntitlementRepository?,
    private val authRepository: AuthRepository?,
    internal val nowMillis: () -> Long,
) {
    internal val _snapshot: LoggedCastSnapshotState = LoggedCastSnapshotState(CastSessionSnapshot())
    val snapshot: StateFlow<CastSessionSnapshot> = _snapshot.asStateFlow()
    private val contentRequestEpoch = atomic(0L)
    private val playbackMonitorEpoch = atomic(0L)
    private val seekCommandEpoch = atomic(0L)
    private val sessionPublicationLock = Any()
    private val entitlementRequestMutex = Mutex()

    // 最近一次权益校验成功时绑定的账号。
    internal var boundAccount: CastAccountOwner? = null
    private var lastCastTargetUrl: String? = null
    private var previousCastTargetUrl: String? = null

    private companion object

    private suspend fun gateContentPush(
        targetUri: String,
        requestEpoch: Long,
    ): Either<CastError, Unit> {
        // The mutex serializes entitlement checks, so two pushes cannot interleave reading the
        // entitlement and binding the account.
        return entitlementRequestMutex.withLock {
            gateContentPushLocked(targetUri = targetUri, requestEpoch = requestEpoch)
        }
    }

    private suspend fun gateContentPushLocked(
        targetUri: String,
        requestEpoch: Long,
    ): Either<CastError, Unit> {
        // 多账号收口：已接入鉴权却无当前账号、或与已绑定账号不一致时 fail-closed。
        val currentAccount = currentAccountOwner()
        if (authRepository != null && currentAccount == null) {
            return CastError.EntitlementUnknown.left()
        }
        val bound = boundAccount
        // Once an account is bound, any different current account, including null, fails closed.
        if (bound != null && bound != currentAccount) {
            return CastError.EntitlementUnknown.left()
        }
        val repository = entitlementRepository
        if (repository == null) {
            // 无仓储时：未接入鉴权的 session（authRepository 也为空）保持原放行；已接入却不可知 fail-closed。
            return if (authRepository == null) Unit.right()
            else CastError.EntitlementUnknown.left()
        }
        val entitlement = repository.getEntitlement()
            .getOrElse {
                // The `return`s in this block leave gateContentPushLocked itself. The snapshot is
                // only changed while the request epoch and the account are unchanged. A stale
                // request returns RequestSuperseded without touching the snapshot or reporting.
                if (synchronized(sessionPublicationLock) {
                        // 读取失败时隐藏旧额度，且必须仍是同一账号与 epoch。
                        if (isCurrentRequestEpoch(requestEpoch) && currentAccountOwner() == currentAccount) {
                            _snapshot.value = _snapshot.value.copy(
                                entitlement = null,
                                remainingCastSeconds = null,
                                entitlementUnavailable = true,
                            )
                            true
                        } else {
                            false
                        }
                    }) {
                    events.report(
                        "cast_entitlement_check",
                        mapOf("result" to "unavailable"),
                    )
                    return CastError.EntitlementUnknown.left()
                }
                return CastError.RequestSuperseded.left()
            }
        val remainingSeconds = entitlement.remainingSecondsAt(nowMillis())
        // Null means the request was superseded or the account changed. The snapshot is written
        // under the same lock as the epoch check, so a stale request cannot overwrite newer state.
        val canCast = synchronized(sessionPublicationLock) {
            if (isCurrentRequestEpoch(requestEpoch) && currentAccountOwner() == currentAccount) {
                // Only a non-null account is bound, so a session without auth never binds one.
                if (currentAccount != null) {
                    boundAccount = currentAccount
                }
                resetEntitlementAnchor()
                val current = _snapshot.value
                _snapshot.value = if (!entitlement.canCast) {
                    current.copy(
                        notice = CastSessionNotice.EntitlementRequired(entitlement, targetUri),
                        entitlement = entitlement,
                        remainingCastSeconds = remainingSeconds,
                        entitlementUnavailable = false,
                    )
                } else {
                    current.copy(
                        entitlement = entitlement,
                        remainingCastSeconds = remainingSeconds,
                        entitlementUnavailable = false,
                    )
                }
                entitlement.canCast
            } else {
                null
            }
        } ?: return CastError.RequestSuperseded.left()
        // The ticker starts after the lock is released, and it starts for both the allowed and the
        // blocked outcomes.
        startEntitlementTicker()
        if (!canCast) {
            events.report(
                "cast_entitlement_check",
                mapOf(
                    "result" to "blocked",
                    "remainMinutes" to reportedRemainMinutes(entitlement),
                ),
            )
            return CastError.EntitlementRequired(entitlement).left()
        }
        events.report("cast_entitlement_check", mapOf("result" to "allowed"))
        return Unit.right()
    }

    /** 将 snapshot 播放快照归一为心跳 playState（PLAYING/PAUSED/BUFFERING）。 */
    private fun heartbeatStateFromSnapshot(): String {
        // Without a connected playback the heartbeat reports PLAYING.
        val playback = (_snapshot.value.state as? CastSessionState.Connected)?.playback
            ?: return "PLAYING"
        return when {
            // Preparing is checked first, so buffering wins over playing.
            playback.isPreparing() -> "BUFFERING"
            playback.isPlaying() -> "PLAYING"
            else -> "PAUSED"
        }
    }

    /** 无底层异常的 Unknown 错误视为设备自身的回复。 */
    private fun isCastDeviceReply(error: DomainError): Boolean =
        error is DomainError.Unknown && error.cause == null

    internal fun isCurrentMonitorEpoch(epochMillis: Long): Boolean =
        playbackMonitorEpoch.value == epochMillis

    /**
     * Matching the epoch is not enough. When auth is present and an account is bound, the current
     * account must still be the bound one.
     */
    private fun isCurrentRequestEpoch(epochMillis: Long): Boolean =
        contentRequestEpoch.value == epochMillis && boundAccount.let { bound ->
            authRepository == null || bound == null || bound == currentAccountOwner()
        }

    /**
     * 复核监控 epoch、seek 命令 epoch 与当前连接设备是否仍一致。
     */
    private fun isCurrentSeekCommand(
        device: DeviceInfo,
        monitorEpoch: Long,
        commandEpoch: Long,
    ): Boolean {
        // Not connected means the seek command is stale.
        val connected = _snapshot.value.state as? CastSessionState.Connected ?: return false
        return isCurrentMonitorEpoch(monitorEpoch) &&
            seekCommandEpoch.value == commandEpoch &&
            connected.device == device
    }

    /**
     * 既不是最近下发的目标 URL、也不在进行中集合里的 URL 视作外部目标。
     */
    private fun isForeignCastTargetUri(targetUri: String): Boolean {
        // Until a target has been pushed, no URL counts as foreign.
        val activeTarget = lastCastTargetUrl ?: return false
        return targetUri != activeTarget &&
            targetUri != previousCastTargetUrl &&
            targetUri !in currentInFlightCastTargetUrls()
    }

    private fun isNaturalCompletion(
        progress: PlaybackProgress?,
        lastObservedState: TransportState,
        observedSeconds: Int,
    ): Boolean {
        // A missing or negative position, or a missing or non-positive duration, is never treated
        // as natural completion.
        val position = progress?.positionSeconds?.takeIf { it >= 0 } ?: return false
        val duration = progress.durationSeconds?.takeIf { it > 0 } ?: return false
        // The threshold is three seconds before the end, floored at 0. Duration 100 needs position
        // ≥ 97; duration 2 accepts any position.
        val nearEnd = position >= (duration - 3).coerceAtLeast(0)
        return when {
            lastObservedState == TransportState.Stopped && nearEnd -> true
            // Playing or paused counts only after at least 2 observed seconds. Stopped near the
            // end counts at once.
            observedSeconds >= 2 &&
                lastObservedState in setOf(
                TransportState.Playing,
                TransportState.PausedPlayback,
            ) && nearEnd -> true
            else -> false
        }
    }

    private fun isRemembered(device: DeviceInfo): Boolean =
        rememberedDevices().any { remembered ->
            remembered.id == device.id || remembered.id == device.locationUrl
        }

    /** 当前提示是否为远端被其他端接管而退出。 */
    private fun isRemotePlaybackTakenOver(): Boolean {
        val notice = _snapshot.value.notice as? CastSessionNotice.RemoteExited
        return notice?.reason == CastRemoteExitReason.TakenOver
    }

    private suspend fun isStillPlayingAfterStop(device: DeviceInfo, round: Int): Boolean {
        // Thrown exceptions and failed queries both become null. Only an Available result of
        // Playing counts as still playing.
        val observed = Either.catch { controller.transportState(device) }.getOrNull()?.getOrNull()
        castAutoPlayLogger.d {
            "停止后复查: device=${device.friendlyName}, round=$round, " +
                "state=${(observed as? CastDeviceQueryResult.Available)?.value ?: observed ?: "failed"}"
        }
        return (observed as? CastDeviceQueryResult.Available)?.value == TransportState.Playing
    }

}
