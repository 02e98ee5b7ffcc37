package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.atomicfu.locks.SynchronizedObject
import kotlinx.atomicfu.locks.synchronized
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class CastPlaybackSession(
    private val authRepository: AuthRepository? = InMemoryCastDependencies.authRepository,
    private val nowMillis: () -> Long = { platformCurrentTimeMillis() },
) {
    private val events = CastEventReporter(nowMillis = nowMillis)
    private val preparedById = MutableStateFlow<Map<String, PreparedCastRequest>>(emptyMap())
    private var lastConnectedDevice: DeviceInfo? = null
    private var pendingSwitchTarget: PendingSwitchTarget? = null
    private var lastRemotePlayback: CastRemotePlayback? = null
    internal var pendingEntitlementRequest: PendingCastEntitlementRequest? = null
        private set
    private val sessionPublicationLock = SynchronizedObject()

    suspend fun playNextEpisodeNow(): Either<CastError, Unit> {
        var nextEpisode: CastQueueEpisode? = null
        // The countdown is read and the epoch reserved under one mutex, so the captured next
        // episode belongs to this reservation. With no countdown nothing is reserved and the call
        // reports RequestSuperseded.
        val epoch = synchronized(contentRequestDecisionMutex) {
            val countdown = _snapshot.value.countdown ?: return@synchronized null
            nextEpisode = countdown.nextEpisode
            reserveManualContentRequestLocked()
        } ?: return CastError.RequestSuperseded.left()
        return executeManualContentRequest(epoch) { requestEpoch ->
            val queue = _snapshot.value.queue ?: return@executeManualContentRequest CastError.MediaUnavailable.left()
            val episode = nextEpisode ?: return@executeManualContentRequest CastError.RequestSuperseded.left()
            switchContentCurrent(
                episode = episode,
                quality = queue.quality,
                reason = CastSwitchReason.NextEpisode,
                info = null,
                requestEpoch = requestEpoch,
            )
        }
    }

    @OptIn(ExperimentalUuidApi::class)
    fun prepare(media: CastMedia, queue: CastPlaybackQueue?): String {
        val sessionId = Uuid.random().toString()
        val owner = currentAccountOwner()
        preparedById.update { prepared ->
            var updated = prepared + (sessionId to PreparedCastRequest(media, queue, owner))
            // The map keeps insertion order, so takeLast(16) drops the oldest prepared requests
            // first; preparing a 17th request evicts the first one still held.
            if (updated.size > 16) {
                updated = updated.entries
                    .toList()
                    .takeLast(16)
                    .associate { it.key to it.value }
            }
            updated
        }
        return sessionId
    }

    internal fun preparedMedia(sessionId: String): CastMedia? = preparedRequest(sessionId)?.media

    internal fun preparedRequest(sessionId: String): PreparedCastRequest? {
        val prepared = preparedById.value[sessionId] ?: return null
        // A prepared request is tied to the account that prepared it. After an account change its
        // id resolves to null. Without an auth repository the owner check is skipped.
        return if (authRepository != null && prepared.owner != currentAccountOwner()) null else prepared
    }

    suspend fun pushPrepared(sessionId: String): Either<CastError, Unit> =
        runContentRequest { epoch ->
            val request = preparedRequest(sessionId)
                ?: return@runContentRequest CastError.MediaUnavailable.left()
            val connected = _snapshot.value.state as? CastSessionState.Connected
                ?: return@runContentRequest CastError.DeviceDisconnected.left()
            // If the device already plays this content, it succeeds without casting again.
            if (matchesActiveContent(request, _snapshot.value.queue)) {
                return@runContentRequest Unit.right()
            }
            val gate = gateContentPush(connected.device.friendlyName, epoch)
            if (gate is Either.Left) {
                if (gate.value is CastError.EntitlementRequired) {
                    // The pending entitlement request is only recorded while this epoch is
                    // current, so a superseded push cannot overwrite a newer one.
                    synchronized(sessionPublicationLock) {
                        if (isCurrentRequestEpoch(epoch)) {
                            pendingEntitlementRequest = PendingCastEntitlementRequest.PreparedPush(
                                sessionId = sessionId,
                                accountOwner = request.owner,
                            )
                        }
                    }
                }
                return@runContentRequest gate.value.left()
            }
            synchronized(sessionPublicationLock) {
                if (isCurrentRequestEpoch(epoch)) pendingEntitlementRequest = null
            }
            // Progress for the outgoing episode is recorded before the queue is replaced. The last
            // known remote playback is preferred over the connected state's copy.
            recordLeavingEpisodeProgress(
                reason = "replace_queue",
                queue = _snapshot.value.queue,
                playback = lastRemotePlayback ?: connected.playback,
            )
            request.queue?.let { queue ->
                rememberPendingSwitchTarget(queue, request.media.startPositionMillis, epoch)
            }
            val pushed = when (val result = castPreparedWithRetry(connected.device, request, epoch)) {
                is Either.Left -> return@runContentRequest result.value.left()
                is Either.Right -> result.value
            }
            // The epoch is checked again after every suspending call, because a newer content
            // request may have started meanwhile.
            if (!isCurrentRequestEpoch(epoch)) return@runContentRequest CastError.RequestSuperseded.left()
            val restoredSpeed = restorePlaybackSpeed(
                info = connected.device,
                speed = pushed.queue?.playbackSpeed ?: 1f,
            )
            if (!isCurrentRequestEpoch(epoch)) return@runContentRequest CastError.RequestSuperseded.left()
            // Volume carries over from the previous playback and speed comes from the restored
            // value. Without a queue, playback stays null.
            val playback = pushed.queue
                ?.toRemotePlayback(pushed.media.startPositionMillis)
                ?.copy(
                    volume = connected.playback?.volume,
                    playbackSpeed = restoredSpeed,
                )
            val playbackMonitoringToken = replacePlaybackMonitoring()
            // Publication happens under the lock and only for the current epoch. A superseded push
            // changes no state and returns RequestSuperseded.
            val applied = synchronized(sessionPublicationLock) {
                if (!isCurrentRequestEpoch(epoch)) return@synchronized false
                lastRemotePlayback = playback
                pendingSwitchTarget = null
                pushed.queue?.let { recordPlayedEpisode(it) }
                val current = _snapshot.value
                _snapshot.value = current.copy(
                    connected.copy(playback = playback),
                    pushed.queue,
                    current.capabilities,
                    null,
                    null,
                )
                events.report(
                    type = "cast_episode_switch",
                    data = mapOf("reason" to "ReplaceQueue", "result" to "success"),
                )
                startHeartbeatReporting()
                startEntitlementTicker()
                startMonitoring(playbackMonitoringToken)
                true
            }
            if (!applied) CastError.RequestSuperseded.left() else Unit.right()
        }

    suspend fun reconnect(): Either<CastError, Unit> {
        val snapshot = _snapshot.value
        // Only a failure that started from Reconnecting falls back to a recovery window below. A
        // failure from RecoveryAvailable leaves the window as it was.
        val wasReconnecting = when (val state = snapshot.state) {
            is CastSessionState.Reconnecting -> true
            is CastSessionState.RecoveryAvailable -> {
                // After the recovery deadline, reconnecting is refused.
                if (nowMillis() > state.recoverUntilMillis) return CastError.DeviceDisconnected.left()
                false
            }
            else -> return CastError.DeviceDisconnected.left()
        }
        val device = lastConnectedDevice ?: return CastError.DeviceDisconnected.left()
        val queue = snapshot.queue ?: return CastError.MediaUnavailable.left()
        val result = switchContent(
            episode = CastQueueEpisode(queue.episodeName, queue.episodeNum),
            quality = queue.quality,
            reason = CastSwitchReason.Reconnect,
            info = device,
            reconnecting = true,
        )
        events.report(
            type = "cast_reconnect",
            data = mapOf("trigger" to "manual", "result" to if (result is Either.Right) "success" else "failure"),
        )
        if (wasReconnecting && result is Either.Left) {
            // Falls back to the recovery window unless a connection was re-established meanwhile.
            val snapshotState = _snapshot
            var current: CastSessionSnapshot
            var next: CastSessionSnapshot
            // The compare-and-set loop retries if the snapshot changed concurrently. The recovery
            // window is 300_000 ms, i.e. five minutes from now.
            do {
                current = snapshotState.flow.value
                next = if (current.state is CastSessionState.Connected) current
                else current.copy(
                    state = CastSessionState.RecoveryAvailable(
                        device.friendlyName,
                        nowMillis() + 300_000L,
                    ),
                )
            } while (!snapshotState.flow.compareAndSet(current, next))
            snapshotState.logTransition(current, next)
            scheduleRecoveryExpiry()
        }
        return result
    }

    internal fun refreshDiscoveredDevice(device: DeviceInfo) {
        synchronized(sessionPublicationLock) {
            val snapshot = _snapshot.value
            val connected = snapshot.state as? CastSessionState.Connected ?: return
            // Discovery results for any other device are ignored.
            if (!connected.device.sameIdentityAs(device)) return
            // Keeps the fresh device info so a later reconnect uses it.
            lastConnectedDevice = device
            _snapshot.value = snapshot.copy(
                state = connected.copy(device = device),
                capabilities = device.castCapabilities(),
            )
        }
    }

}
