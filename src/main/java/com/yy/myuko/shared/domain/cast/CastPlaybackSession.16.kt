package com.yy.myuko.shared.domain.cast

import arrow.core.Either

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.auth.AuthRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastPlaybackSession internal constructor(
    private val controller: CastDeviceController,
    private val events: CastEventReporter,
    private val entitlementRepository: CastEntitlementRepository?,
    private val authRepository: AuthRepository?,
    private val nowMillis: () -> Long,
    private val elapsedRealtimeMillis: () -> Long,
    private val phoneDevice: String,
) {
    private companion object

    // 心跳发起时绑定的账号 owner；上报结果返回时账号已变化则丢弃结果。
    private var boundAccount: CastAccountOwner? = null

    private val _snapshot = LoggedCastSnapshotState(CastSessionSnapshot())

    // === 投屏心跳上报 ===
    private val sessionPublicationLock = Any()

    // 最近一次连接的设备，当前未连接时用于补齐心跳中的设备 ID 和型号。
    private var lastConnectedDevice: DeviceInfo? = null

    // 最近一次的播放快照，当前未连接时用于补齐心跳中的剧集和进度。
    private var lastRemotePlayback: CastRemotePlayback? = null
    private var heartbeatSessionId: String? = null
    private var heartbeatLastReportedState: String? = null
    private var heartbeatLastClientTsMs: Long = 0
    private var heartbeatNextDelayMillis: Long = 30_000L
    private var heartbeatObservedState: String? = null
    private var heartbeatPlayingMillisSinceLastReport: Long = 0
    private var heartbeatLastSampleElapsedMillis: Long? = null
    private var heartbeatEndReported: Boolean = false
    private val heartbeatMutex = Mutex()

    private suspend fun sendHeartbeat(
        tvState: String? = null,
        forceReport: Boolean = false,
        isEnd: Boolean = false,
    ) {
        val repository = entitlementRepository ?: return
        heartbeatMutex.withLock {
            val sessionId = heartbeatSessionId ?: return
            val owner = boundAccount
            if (heartbeatEndReported && !isEnd) return
            val sampleElapsed = elapsedRealtimeMillis()
            val lastSample = heartbeatLastSampleElapsedMillis
            // 仅在上一次采样为播放中时累计播放时长
            if (lastSample != null && heartbeatObservedState == "PLAYING") {
                heartbeatPlayingMillisSinceLastReport += (sampleElapsed - lastSample).coerceAtLeast(0L)
            }
            heartbeatLastSampleElapsedMillis = sampleElapsed
            val state = tvState ?: heartbeatStateFromSnapshot()
            heartbeatObservedState = state
            // Sampling above runs even when an unchanged state is skipped here, so playing time
            // keeps accumulating until the next real report.
            if (!forceReport && state == heartbeatLastReportedState) return
            heartbeatLastReportedState = state
            if (isEnd) {
                // This is set before the request is sent, so after a failed end report no further
                // non-end heartbeats go out.
                heartbeatEndReported = true
            }
            // 客户端时间戳严格递增
            val clientTsMs = maxOf(nowMillis(), heartbeatLastClientTsMs + 1L)
            heartbeatLastClientTsMs = clientTsMs
            val snapshot = _snapshot.value
            val connected = snapshot.state as? CastSessionState.Connected
            val playback = connected?.playback ?: lastRemotePlayback
            val queue = snapshot.queue
            val positionSeconds =
                playback?.let {
                    (it.displayedPositionMillis(clientTsMs) / 1000L).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
                }
            // Integer division drops the sub-second remainder, and a successful report then resets
            // it. For example, 29_999 ms is reported as 29.
            val playingSeconds = heartbeatPlayingMillisSinceLastReport / 1000L
            val heartbeat =
                CastHeartbeat(
                    sessionId,
                    clientTsMs,
                    state,
                    playback?.videoId ?: queue?.videoId,
                    playback?.episodeNum ?: queue?.episodeNum,
                    playback?.episodeName ?: queue?.episodeName,
                    positionSeconds,
                    connected?.device?.id ?: lastConnectedDevice?.id,
                    connected?.device?.modelName ?: lastConnectedDevice?.modelName,
                    "dlna",
                    phoneDevice,
                    "poll",
                    playingSeconds,
                )
            // Before sending, drop the heartbeat if the signed-in account no longer matches the
            // owner bound when it started. This check only runs when an auth repository is
            // present.
            if (authRepository != null && currentAccountOwner() != owner) return
            try {
                val result = repository.heartbeat(heartbeat)
                // The session or account may have changed while the request was in flight. In that
                // case the result is discarded, with no counter reset, no rejection flag and no
                // event.
                if (heartbeatSessionId == sessionId &&
                    boundAccount == owner &&
                    currentAccountOwner() == owner
                ) {
                    when (result) {
                        is Either.Right -> {
                            val response = result.value
                            heartbeatPlayingMillisSinceLastReport = 0L
                            heartbeatNextDelayMillis = toHeartbeatDelayMillis(response.nextHeartbeatSeconds)
                            // An end heartbeat never changes the rejection flag shown in the
                            // snapshot.
                            if (!isEnd) {
                                synchronized(sessionPublicationLock) {
                                    _snapshot.value = _snapshot.value.copy(heartbeatRejected = !response.accepted)
                                }
                            }
                            events.report(
                                "cast_heartbeat",
                                mapOf(
                                    "result" to "success",
                                    "tvState" to state,
                                    "reason" to response.reason,
                                ),
                            )
                        }
                        is Either.Left -> {
                            val error = result.value
                            castDebugLogger.w {
                                "投屏心跳上报失败: sessionId=$sessionId, tvState=$state, reason=$error"
                            }
                            // Clearing this makes the next heartbeat with the same state report
                            // again instead of being skipped. The unsent playing time is
                            // discarded.
                            heartbeatLastReportedState = null
                            heartbeatPlayingMillisSinceLastReport = 0L
                            synchronized(sessionPublicationLock) {
                                _snapshot.value = _snapshot.value.copy(heartbeatRejected = true)
                            }
                            events.report(
                                "cast_heartbeat",
                                mapOf("result" to "failure", "tvState" to state),
                            )
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled coroutine is not recorded as a
                // failed heartbeat.
                throw e
            } catch (e: Throwable) {
                castDebugLogger.w {
                    "投屏心跳上报异常: sessionId=$sessionId, tvState=$state, reason=${e.message}"
                }
                heartbeatLastReportedState = null
                heartbeatPlayingMillisSinceLastReport = 0L
                synchronized(sessionPublicationLock) {
                    _snapshot.value = _snapshot.value.copy(heartbeatRejected = true)
                }
                events.report(
                    "cast_heartbeat",
                    mapOf("result" to "failure", "tvState" to state),
                )
            }
        }
    }

    /**
     * A thrown error, a failed result or a non-true value all count as false.
     */
    private suspend fun sendStop(info: DeviceInfo): Boolean =
        Either.catch { controller.stop(info) }.fold(
            ifLeft = { false },
            ifRight = { it.getOrNull() == true },
        )

    private fun applyPlaybackSpeed(speed: CastPlaybackSpeed) {
        updateConnectedPlayback { playback -> playback.copy(playbackSpeed = speed.value) }
        val state = _snapshot
        var previous: CastSessionSnapshot
        var next: CastSessionSnapshot
        // The loop retries if another update lands between the read and the write. A null queue
        // stays null.
        do {
            previous = state.flow.value
            next = previous.copy(queue = previous.queue?.copy(playbackSpeed = speed.value))
        } while (!state.flow.compareAndSet(previous, next))
        state.logTransition(previous, next)
    }
}
