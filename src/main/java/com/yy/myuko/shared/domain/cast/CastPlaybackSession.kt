package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cast.usecase.CastQueueMediaResolver
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex

class CastPlaybackSession internal constructor(
    private val controller: CastDeviceController,
    private val memory: CastDeviceMemory,
    private val queueMediaResolver: CastQueueMediaResolver?,
    private val events: CastEventReporter,
    private val entitlementRepository: CastEntitlementRepository?,
    private val authRepository: AuthRepository?,
    private val nowMillis: () -> Long,
    private val elapsedRealtimeMillis: () -> Long,
    private val phoneDevice: String?,
    private val scope: CoroutineScope,
    private val progressRecorder: (suspend (SavePlayHistoryInput) -> Unit)?,
) {

    private val preparedById = MutableStateFlow<Map<String, PreparedCastRequest>>(emptyMap())

    private var monitorJob: Job? = null
    private var heartbeatJob: Job? = null
    private var entitlementTickerJob: Job? = null
    private var reconnectJob: Job? = null
    private var accountObserverJob: Job? = null
    private var countdownJob: Job? = null
    private var mediaOwnershipJob: Job? = null
    private var boundAccount: CastAccountOwner? = null

    // 投屏会话心跳状态。
    private var heartbeatSessionId: String? = null
    private var heartbeatPlayingMillisSinceLastReport: Long = 0L
    private var heartbeatLastSampleElapsedMillis: Long? = null
    private var heartbeatLastClientTsMs: Long = 0L
    private var heartbeatObservedState: String? = null
    private var heartbeatLastReportedState: String? = null
    private var heartbeatEndReported: Boolean = false
    private var lastCastTargetUrl: String? = null
    private var previousCastTargetUrl: String? = null
    private var pendingSpeedFallback: Float? = null

    private var pendingAutoPlayEpisode: CastQueueEpisode? = null

    private var pendingPlaybackReturn: CastPlaybackReturn? = null

    private var pendingEntitlementRequest: PendingCastEntitlementRequest? = null
    private var remoteExitTelemetry: CastRemoteExitTelemetry? = null
    private var disconnectInProgress = false
    private var lastConnectedDevice: DeviceInfo? = null
    private var contentCommandDevice: DeviceInfo? = null
    private var lastRemotePlayback: CastRemotePlayback? = null
    private var lastRecordedProgress: Pair<String, Long>? = null
    private var pendingSwitchTarget: PendingSwitchTarget? = null
    private var consecutiveSwitchFailures = 0
    private var recoveryExpiryJob: Job? = null
    private var entitlementRefreshElapsedMillis: Long? = null
    private var entitlementTickElapsedMillis: Long? = null

    private var sessionStartedAtMillis: Long? = null

    private val _snapshot = LoggedCastSnapshotState(CastSessionSnapshot())
    val snapshot: StateFlow<CastSessionSnapshot> = _snapshot.asStateFlow()
    private val recoveryExpiryEpoch = atomic(0L)

    /**
     * Property initializers and init blocks run in declaration order, so the properties declared
     * below this block are not yet set while startAccountObserver runs.
     */
    init {
        startAccountObserver()
    }

    private val contentRequestEpoch = atomic(0L)
    private val manualContentRequestVersion = atomic(0L)
    private val activeManualContentRequestEpoch = atomic(0L)
    private val playbackMonitorEpoch = atomic(0L)
    private val remoteExitReported = atomic(false)
    private val seekCommandEpoch = atomic(0L)
    private val entitlementPublicationEpoch = atomic(0L)
    /**
     * With one extra buffer slot and no replay, tryEmit succeeds without suspending while the slot
     * is free, and emissions made with no subscriber are dropped.
     */
    private val _systemControlRefreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val systemControlRefreshRequests: SharedFlow<Unit> = _systemControlRefreshRequests.asSharedFlow()
    private val inFlightCastTargetUrls = mutableSetOf<String>()
    private val contentCommandMutex = Mutex()
    private val sessionPublicationLock = Any()

    /** 守护 [disconnectInProgress] 的置位与内容请求纪元的递增。 */
    private val contentRequestDecisionMutex = Any()

    private val exitStopVerifying = atomic(false)
    /**
     * Starts at 30,000 ms, which is 30 s.
     */
    private var heartbeatNextDelayMillis: Long = 30_000L
    private val heartbeatMutex = Mutex()
    private val entitlementRequestMutex = Mutex()

    private val playedEpisodes = mutableSetOf<String>()

    private val lastValidRemoteProgress = atomic<CastEpisodeProgress?>(null)

    private val progressRecordLock = Any()
    private val progressRecordedEpisodes = ArrayDeque<String>()
    private val remainingReminder = CastRemainingReminder()

    /**
     * Marks the session as disconnecting and captures what the disconnect needs. Returns null when a
     * disconnect is already in progress.
     */
    private fun beginDisconnect(): DisconnectRequest? {
        castAutoPlayLogger.d { "用户退出投屏" }
        // The flag check, the flag set and the epoch bump share one lock, so only the first caller
        // gets an epoch and the flag never appears set without the new epoch.
        val epoch = synchronized(contentRequestDecisionMutex) {
            if (disconnectInProgress) {
                null
            } else {
                disconnectInProgress = true
                contentRequestEpoch.incrementAndGet()
            }
        } ?: return null
        // Recovery expiry is cancelled in its own locked block, before the snapshot is read and
        // marked below.
        synchronized(sessionPublicationLock) {
            cancelRecoveryExpiry()
        }
        return synchronized(sessionPublicationLock) {
            val current = _snapshot.value
            val remoteExited = current.notice as? CastSessionNotice.RemoteExited
            // The session counts as taken over if either the visible notice or the exit telemetry
            // carries that reason.
            val takenOver = remoteExited?.reason == CastRemoteExitReason.TakenOver ||
                remoteExitTelemetry?.reason == CastRemoteExitReason.TakenOver
            if (remoteExited != null) {
                reportRemoteExitChoice("play_on_phone")
            }
            // Bumping the seek epoch lets seek work started under the old value tell that it has
            // been superseded.
            seekCommandEpoch.incrementAndGet()
            val state = _snapshot
            var previous: CastSessionSnapshot
            var next: CastSessionSnapshot
            // Retry the copy until compareAndSet wins, so a snapshot change made outside this lock
            // is not overwritten; the logged pair is the one actually applied.
            do {
                previous = state.flow.value
                next = previous.copy(disconnecting = true)
            } while (!state.flow.compareAndSet(previous, next))
            state.logTransition(previous, next)
            // These are derived from the snapshot read before disconnecting was set, so they
            // reflect the state at the moment the disconnect began.
            val connectedDevice = (current.state as? CastSessionState.Connected)?.device
            val recovering = current.state is CastSessionState.Reconnecting ||
                current.state is CastSessionState.RecoveryAvailable
            // The fourth argument is true when the remote side exited or the session was
            // Reconnecting or RecoveryAvailable.
            DisconnectRequest(
                epoch,
                connectedDevice,
                lastConnectedDevice,
                remoteExited != null || recovering,
                takenOver,
                recovering,
            )
        }
    }

    private companion object
}
