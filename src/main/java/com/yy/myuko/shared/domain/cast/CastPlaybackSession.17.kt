package com.yy.myuko.shared.domain.cast

import com.yy.myuko.shared.domain.auth.AuthRepository
import kotlin.uuid.Uuid
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@OptIn(kotlin.uuid.ExperimentalUuidApi::class)
class CastPlaybackSession(
    scope: CoroutineScope? = null,
    private val entitlementRepository: CastEntitlementRepository? = null,
    private val authRepository: AuthRepository? = null,
    private val nowMillis: () -> Long = { currentTimeMillis() },
    // 当前 elapsedRealtime（ms，单调时钟），用于心跳采样与设备查询计时。
    private val elapsedRealtimeMillis: () -> Long = { currentElapsedRealtimeMillis() },
) {
    private val _snapshot = LoggedCastSnapshotState(CastPlaybackSnapshot())

    /** 未传入时使用内部新建的 scope。 */
    private val scope: CoroutineScope = scope ?: CoroutineScope(SupervisorJob())

    private var accountObserverJob: Job? = null
    private var heartbeatJob: Job? = null
    private var heartbeatSessionId: String? = null
    private var heartbeatObservedState: String? = null
    private var heartbeatLastSampleElapsedMillis: Long? = null
    private var heartbeatPlayingMillisSinceLastReport: Long = 0L
    private var heartbeatLastReportedState: String? = null
    private var heartbeatNextDelayMillis: Long = 30_000L
    private var heartbeatEndReported: Boolean = false
    private var heartbeatLastClientTsMs: Long = 0L
    private var lastCastTargetUrl: String? = null
    private var previousCastTargetUrl: String? = null
    private var mediaOwnershipJob: Job? = null
    private val exitStopVerifying: AtomicBoolean = atomic(false)
    private val lastValidRemoteProgress: AtomicRef<CastEpisodeProgress?> = atomic(null)

    init {
        startAccountObserver()
    }

    private fun startAccountObserver() {
        val repo = authRepository ?: return
        accountObserverJob =
            scope.launch {
                repo.observeAccount().collect { account ->
                    val prevSessionId = _lastAccountSessionId
                    _lastAccountSessionId = account?.sessionId
                    if (account == null) {
                        entitlementMachine?.emit(CastEntitlementMachine.Event.LoggedOut)
                        if (prevSessionId != null) {
                            invalidateManifestCacheScope(prevSessionId)
                        }
                    } else if (prevSessionId != account.sessionId) {
                        entitlementMachine?.emit(CastEntitlementMachine.Event.LoggedIn(account.sessionId))
                        invalidateManifestCacheScope(prevSessionId)
                    }
                }
            }
    }

    private var entitlementTickerJob: Job? = null

    private fun startEntitlementTicker() {
        if (entitlementRepository == null) return
        // Keeps a single ticker; the remaining-seconds display refreshes once per second.
        if (entitlementTickerJob?.isActive == true) return
        entitlementTickerJob =
            scope.launch {
                while (isActive) {
                    refreshRemainingSecondsDisplay()
                    delay(1_000)
                }
            }
    }

    private fun startHeartbeatReporting() {
        if (entitlementRepository == null) return
        // Counters are reset only when a new heartbeat session begins. Restarting the job within
        // an existing session keeps the accumulated playing time and state.
        if (heartbeatSessionId == null) {
            heartbeatSessionId = Uuid.random().toString()
            heartbeatObservedState = heartbeatStateFromSnapshot()
            heartbeatLastSampleElapsedMillis = elapsedRealtimeMillis()
            heartbeatPlayingMillisSinceLastReport = 0L
            heartbeatLastReportedState = null
            heartbeatNextDelayMillis = 30_000L
            heartbeatEndReported = false
            heartbeatLastClientTsMs = 0L
        }
        // This prevents a second concurrent heartbeat loop for the same session.
        if (heartbeatJob?.isActive == true) return
        heartbeatJob =
            scope.launch {
                sendHeartbeat(force = true)
                while (isActive) {
                    // heartbeatNextDelayMillis is reread each round, so a changed interval applies
                    // from the next wait.
                    delay(heartbeatNextDelayMillis)
                    sendHeartbeat(force = true)
                }
            }
    }

    private fun startMediaOwnershipMonitoring(monitorEpoch: Long) {
        val expectedTargetUrl = lastCastTargetUrl ?: return
        // This is captured once at launch. Later changes to previousCastTargetUrl do not affect
        // this loop, only the next monitor started.
        val observedPreviousTargetUrl = previousCastTargetUrl
        mediaOwnershipJob =
            scope.launch {
                while (isActive && isCurrentMonitorEpoch(monitorEpoch)) {
                    // 仅在 Connected 时轮询，否则结束监控。
                    val state = _snapshot.value.state
                    if (state !is CastSessionState.Connected) return@launch

                    // 退出停止校验进行中：本轮不读电视地址，2s 后再看。
                    if (exitStopVerifying.value) {
                        delay(2_000L)
                        continue
                    }

                    // 读取电视当前媒体地址，最多等 1s；超时记为 null，下一轮继续。
                    val queryStartMs = elapsedRealtimeMillis()
                    val observed = withTimeoutOrNull(1_000L) {
                        queryConnectedDevice(state, ::mediaInfo) { current -> current.currentUri }
                    }
                    // The query suspends for up to 1s. If a newer monitor epoch began meanwhile,
                    // this stale result must not trigger an exit.
                    if (!isCurrentMonitorEpoch(monitorEpoch)) return@launch
                    val reportedCurrentUri = (observed as? CastDeviceQueryResult.Available)?.value
                    castAutoPlayLogger.d {
                        "媒体地址校验: monitorEpoch=$monitorEpoch, " +
                            "expectedTargetUrl=$expectedTargetUrl, " +
                            "previousTargetUrl=$observedPreviousTargetUrl, " +
                            "reportedCurrentUri=$reportedCurrentUri, result=$observed"
                    }
                    // A blank or missing URI, including a timed-out or unavailable query, never
                    // counts as a takeover. Both the current and the previous cast target are
                    // accepted as our own media.
                    if (!reportedCurrentUri.isNullOrBlank() &&
                        reportedCurrentUri != expectedTargetUrl &&
                        reportedCurrentUri != observedPreviousTargetUrl
                    ) {
                        // 既非本次也非上一次投送地址，且不是本机在途推片地址 → 判定被接管。
                        if (reportedCurrentUri !in currentInFlightCastTargetUrls()) {
                            // The reported position is in whole seconds, truncated (e.g. 90_500 ms
                            // → 90). It is null when no valid remote progress was recorded.
                            val ownershipProgress = lastValidRemoteProgress.value
                            onRemoteExit(
                                monitorEpoch,
                                CastRemoteExitReason.TakenOver,
                                "media_info",
                                queryStartMs,
                                ownershipProgress?.let { (it.positionMillis / 1000L).toInt() },
                            )
                            return@launch
                        }
                        castAutoPlayLogger.d {
                            "媒体地址校验: 电视上报的是本机在途推片地址，不算被接管: monitorEpoch=$monitorEpoch"
                        }
                    }
                    delay(2_000L)
                }
            }
    }

    private companion object
}
